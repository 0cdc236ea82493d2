/*
 * Hosts a full-screen WebView page: onCreateView inflates the layout, opens the "zbi" preferences
 * and the JSON preferences, creates the static WeChat and QQ handles, normalizes mUrl with
 * checkUrl, then configures and loads the WebView in initWidgets. Static helpers let other code
 * schedule a one-shot wake-up broadcast to AlarmReceiver some minutes ahead, and store an integer
 * update flag in the same "zbi" preferences file. The banner setup sends a tapped item either to
 * BrowserActivity with its link and icon, or, when its count is 99, to EditDialogActivity while
 * finishing the host activity. setVisibility parses a comma-separated string in which digits 1 to
 * 9 reveal matching views and any other token replaces jinXi_url.
 */
package com.zenvefen.zbi;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.altavio.advertising.util.ToastUtils;
import com.zenvefen.zbi.bean.bean;
import com.zenvefen.zbi.common.AlarmReceiver;
import com.zenvefen.zbi.common.LogUtil;
import com.zenvefen.zbi.common.MyPreferencesManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ChatFragment extends Fragment implements View.OnClickListener{
    private ViewGroup bt1,bt2,bt3,bt4,bt5,bt6,bt7,bt8,bt9;
    private View news1,news2,news3,news4,news5,news6,news7,news8,news9;
    /**
     * Static, so the WeChat handle from the latest onCreateView can be reached from other classes
     * without a fragment reference; each new view replaces it.
     */
    public static IWXAPI api;
    private ConvenientBanner convenientBanner;//顶部广告栏控件
    /**
     * Read by both setPages and the click listener through the same position index, so the list
     * must not change between display and a tap.
     */
    private List<bean> localImages = null;
    private Activity activity;
    MyPreferencesManager.JSONPreference mJSONPreference;
    String mUrl;
    WebView mWebView;
    /**
     * Default link; setVisibility overwrites it with any token that is not a digit from 1 to 9.
     */
    private String jinXi_url = "http://android.myapp.com/myapp/detail.htm?apkName=com.zenvefen.android.stopwatch";
    /**
     * Like api, static and replaced on every onCreateView.
     */
    public static Tencent mTencent;
    private SharedPreferences mSharedPreferences;
    /**
     * Created once from mSharedPreferences in onCreateView; edits made through it are only stored
     * after commit or apply.
     */
    SharedPreferences.Editor editor;

    /**
     * Order matters: activity must be set before the preferences and SDK handles are built from
     * it, and checkUrl must run before initWidgets, which loads mUrl.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contactsLayout = inflater.inflate(R.layout.activity_browser, container, false);
        this.activity = getActivity();
        mJSONPreference = MyPreferencesManager.getMyJSONPreferences(activity);
        mSharedPreferences = activity.getSharedPreferences("zbi",Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
        ToastUtils.showSystemToast(getActivity(), "我进来了/....");
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        // Registers the same id that the handle was created with.
        api.registerApp("YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        mUrl = "https://portal.example";
        checkUrl();
        initWidgets(contactsLayout);
        gitWebData();
        return contactsLayout;
    }

    /**
     * Adds an http scheme only when the URL starts with "www"; a URL that already has a scheme, or
     * starts in any other way, is left unchanged.
     */
    private void checkUrl() {
        if(TextUtils.isEmpty(mUrl)){
            activity.finish();
        }
        if(mUrl.startsWith("www")){
            mUrl = "http://"+mUrl;
        }
    }
    private void gitWebData(){
    }

    private void initWidgets(View contactsLayout) {

         // Looked up in the inflated layout passed in, so this must be the view returned by
         // inflate rather than the activity's content view.
         mWebView = (WebView) contactsLayout.findViewById(R.id.umeng_comm_webview);
        //设置 可使用js代码

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        //设置 自适应屏幕
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //缓存
        mWebView.getSettings().setAppCacheEnabled(true);
        // Gives loaded pages access to localStorage and sessionStorage.
        mWebView.getSettings().setDomStorageEnabled(true);
        //设置wuevbiew中打开网页
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){


        }
    }



    /**
     * 加载首页轮播图片
     */
    private void initConvenientBanner() {
        //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
        convenientBanner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, localImages)
                //设置指示器图片
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                //设置Item点击事件
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The position indexes localImages directly; a null entry is ignored and
                        // nothing opens.
                        bean bean = localImages.get(position);
                        if(bean == null){
                            return;
                        }
                        Intent openBrowserIntent = null;
                        // A missing count and any count other than 99 both open BrowserActivity;
                        // only 99 takes the edit path.
                        if(bean.getmCount() == null){
                            openBrowserIntent = new Intent(activity, BrowserActivity.class);
                        }else if(bean.getmCount() == 99){
                            openBrowserIntent = new Intent(activity, EditDialogActivity.class);
                            // The 99 branch starts the edit screen and finishes the host activity
                            // before returning, so no url extras are attached.
                            activity.startActivity(openBrowserIntent);
                            activity.finish();
                            return;
                        }else{
                            openBrowserIntent = new Intent(activity, BrowserActivity.class);
                        }
                        // Extras use the keys "url" and "url_img"; the receiving activity must
                        // read the same keys.
                        openBrowserIntent.putExtra("url",bean.getmLink());
                        openBrowserIntent.putExtra("url_img",bean.getmIcon());
                        activity.startActivity(openBrowserIntent);

                    }
                });
    }
    /***闹钟*****/
    /**
     * 设置闹钟
     * @param context
     * @param time 时间 间隔 分钟
     */
    public static void setAlarm(Context context,int time) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Request code 0 with no flags means repeated calls match the same PendingIntent, so a new
        // call replaces the pending alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The time zone changes only how calendar fields are read; the millisecond offset below
        // moves the absolute instant, so the result is now plus the interval.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Minutes to milliseconds: time 5 gives 300000 ms, five minutes from now; the product is
        // int arithmetic, so time must stay below about 35791 to avoid overflow.
        calendar.add(Calendar.MILLISECOND, time * 60000);
        // RTC_WAKEUP fires at that wall-clock instant even if the device is asleep.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        LogUtil.prinlf("设置成功");
    }

    /**
     * Stores the push update flag in the "zbi" preferences.
     */
    public static void setUpdateFlag(Context context, int flag) {
        // commit writes synchronously and blocks the calling thread until the value is stored in
        // the "zbi" file.
        context.getSharedPreferences("zbi", Context.MODE_PRIVATE).edit().putInt("update_flag", flag).commit();
    }

    /**
     * Tokens are handled one by one: "2,5,abc" shows news2 and news5 and sets jinXi_url to "abc";
     * with several non-digit tokens the last one wins, and " 2" with a space counts as a link. Any
     * exception, such as a null argument, is printed and leaves earlier changes in place.
     */
    private void setVisibility(String isShow) {
        try {
            String[] temp = isShow.split(",");
            for (int i = 0; i < temp.length; i++) {
                String a = temp[i];
                if("1".equals(a)){
                    news1.setVisibility(View.VISIBLE);
                }else if("2".equals(a)){
                    news2.setVisibility(View.VISIBLE);
                }else if("3".equals(a)){
                    news3.setVisibility(View.VISIBLE);
                }else if("4".equals(a)){
                    news4.setVisibility(View.VISIBLE);
                }else if("5".equals(a)){
                    news5.setVisibility(View.VISIBLE);
                }else if("6".equals(a)){
                    news6.setVisibility(View.VISIBLE);
                }else if("7".equals(a)){
                    news7.setVisibility(View.VISIBLE);
                }else if("8".equals(a)){
                    news8.setVisibility(View.VISIBLE);
                }else if("9".equals(a)){
                    news9.setVisibility(View.VISIBLE);
                }else {
                    jinXi_url = a;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
