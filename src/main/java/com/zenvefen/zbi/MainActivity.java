/*
 * Hosts two fragment pages in a ViewPager, with two tab labels and an underline that follows the
 * swipe. onCreate starts the advertising SDK, an upgrade check and event logging, binds views,
 * builds the pager, sizes the underline to half the screen, and may prompt for a store review
 * based on a stored open count. The page listener reads currentIndex and screenWidth to place the
 * underline and updates currentIndex on selection. On page 1, the back key first walks back
 * through the web view's history; otherwise a second press within one second ends the process.
 */
package com.zenvefen.zbi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altavio.advertising.manager.JiSuSdk;
import com.zenvefen.zbi.common.MyPreferencesManager;
import com.tencent.beacon.event.UserAction;
import com.tencent.bugly.beta.Beta;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private TextView mTabContactsTv, mTabChatTv;
    private ImageView mTabLineIv;
    private ViewPager mPageVp;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private FragmentAdapter mFragmentAdapter;

    private ChatFragment mChatFg;
    private ContactsFragment mContactsFg;

    private ViewGroup id_tab_chat_ll, id_tab_contacts_ll;

    /**
     * Public statics, recreated on every init call; DialogActivity keeps separate fields of the
     * same types.
     */
    public static IWXAPI api;
    public static Tencent mTencent;
    MyPreferencesManager.JSONPreference mJSONPreference;
    /**
     * Reset to "" on every init.
     */
    public static String path;
    public static String ShareLink ="http://android.myapp.com/myapp/detail.htm?apkName=com.zenvefen.zbi";
    public static String link="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        JiSuSdk.initSdkEnvironment(this);
        mJSONPreference = MyPreferencesManager.getMyJSONPreferences(MainActivity.this);
        //检测更新
        Beta.checkUpgrade();
        //初始化日志
        UserAction.initUserAction(this);
        //初始化视图
        findById();
        //初始化框架
        init();
        //初始化游标
        initTabLineWidth();
        //初始化评价机制
        if(mJSONPreference.getOpenCount()<3){
            mJSONPreference.setOpenCount();
        }else if(mJSONPreference.getOpenCount()==3){
            mJSONPreference.setOpenCount();
            new AlertDialog.Builder(MainActivity.this).setTitle("发红包啦")
                    .setMessage("爸爸，给个好评吧！好评有现金红包哦")
                    .setPositiveButton("去评价", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //跳转应用市场评论
                            MainActivity.this.openApplicationMarket();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Opens the store's details page for this package. If no app handles the market URI,
     * startActivity throws, so the failure toast shows and a web search page opens instead.
     */
    private void openApplicationMarket() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "打开应用商店失败", Toast.LENGTH_SHORT).show();
            //打开360网页界面
            openLinkBySystem("http://zhushou.360.cn/search/index/?kw=万能装逼神器");
        }
    }

    private void openLinkBySystem(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }

    /**
     * 初始化视图
     */
    private void findById() {
        mTabContactsTv = (TextView) findViewById(R.id.id_contacts_tv);
        mTabChatTv = (TextView) findViewById(R.id.id_chat_tv);

        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);


        id_tab_chat_ll = (ViewGroup) findViewById(R.id.id_tab_chat_ll);
        id_tab_contacts_ll = (ViewGroup) findViewById(R.id.id_tab_contacts_ll);

        //tabs clicks
        id_tab_chat_ll.setOnClickListener(this);
        id_tab_contacts_ll.setOnClickListener(this);

    }

    /**
     * Order matters: both fragments are added to mFragmentList before the adapter is built from
     * it. The adapter is set before setCurrentItem(0), and the listener is attached afterwards, so
     * page 0 does not trigger onPageSelected. Index 0 is ChatFragment and index 1 is
     * ContactsFragment; the tab clicks and onPageSelected rely on these indexes.
     */
    private void init() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID"); // 将该app注册到微信
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        path="";
        mChatFg = new ChatFragment();
        mContactsFg = new ContactsFragment();


        mFragmentList.add(mChatFg);
        mFragmentList.add(mContactsFg);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // leftMargin = offset*(screenWidth/2) + currentIndex*(screenWidth/2). With a width
                // of 1080: on page 0, positionOffset 0.5 gives 270. With currentIndex 1, position 0
                // and positionOffset 0.75, it gives -0.25*540 + 540 = 405.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();

                Log.e("offset:", positionOffset + "");
            /**
             * 利用currentIndex(当前所在页面)和position(当前显示的页面)和滑动偏移量 来计算出游标的左边距
             */
                if (currentIndex == 0 && position == 0)
                {
                    layoutParams.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2)
                            + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 1 && position == 0)
                {
                    layoutParams.leftMargin = (int) ((positionOffset - 1) * (screenWidth * 1.0 / 2)
                            + currentIndex * (screenWidth / 2));

                } else if (currentIndex == 1 && position == 1) {
                    layoutParams.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2)
                            + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 2 && position == 1) {
                    layoutParams.leftMargin = (int) ((positionOffset - 1) * (screenWidth * 1.0 / 2)
                            + currentIndex * (screenWidth / 2));

                }
                // Only leftMargin changes; the width stays at the half-screen value set by
                // initTabLineWidth.
                mTabLineIv.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both labels return to text_select before the selected one turns white, so only
                // one tab is highlighted. Each selection also logs an event, and currentIndex is
                // updated last so that later scroll callbacks measure from the new page.
                resetTextView();

                switch (position) {
                    case 0:
                        mTabChatTv.setTextColor(Color.WHITE);
                        MainActivity.onUserAction("click_zbi");
                        break;
                    case 1:
                        mTabContactsTv.setTextColor(Color.WHITE);
                        MainActivity.onUserAction("click_manhua");
                        break;

                }
                currentIndex = position;
            }
        });

    }

    /**
     * Forwards the given event name to UserAction, with the same fixed remaining arguments for
     * every event.
     */
    public static void onUserAction(String id){
        UserAction.onUserAction(id,true,-1,-1,null,false);
    }

    /**
     * Back on page 1, while the ContactsFragment web view has history, steps back in it and
     * consumes the key. Otherwise the first press shows a toast and records the time, and a press
     * within 1000 ms of it calls System.exit(0). Presses at t=0 and t=800 exit; presses at t=0 and
     * t=1500 only show the toast again and reset the timer.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (currentIndex == 1) && (ContactsFragment.webView != null) && ContactsFragment.webView.canGoBack()) {
            ContactsFragment.webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 1000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    System.exit(0);
                }
            }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 返回键退出触发时间
     */
    private long firstTime;

    /**
     * Starts at 0 to match setCurrentItem(0), because the listener is attached only after that
     * call.
     */
    private int currentIndex;
    private int screenWidth;

    /**
     * A 1080 px wide screen gives a 540 px underline, the same half-width step that onPageScrolled
     * moves it by.
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        lp.width = screenWidth / 2;
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * Runs on every resume, so the offline toast comes back each time the user returns while
     * disconnected.
     */
    protected void onResume() {
        super.onResume();
        if (!isNetworkConnected(MainActivity.this)) {
            Toast.makeText(this, "您的手机没有连接到网络，暂时不能装逼哦", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * 重置颜色
     */
    private void resetTextView() {
        mTabChatTv.setTextColor(getResources().getColor(R.color.text_select));
        mTabContactsTv.setTextColor(getResources().getColor(R.color.text_select));
    }


    /**
     * Tabs only change the pager page; highlighting and currentIndex follow through
     * onPageSelected.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.id_tab_chat_ll:
                mPageVp.setCurrentItem(0);
                break;

            case R.id.id_tab_contacts_ll:
                mPageVp.setCurrentItem(1);
                break;
        }
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * the active network's isAvailable value.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

}
