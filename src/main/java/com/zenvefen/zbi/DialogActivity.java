/*
 * Shows a custom dialog-styled screen whose title, body and two button labels come from intent
 * extras, plus an optional share menu that sends a local image to WeChat, QQ or Qzone. onCreate
 * fills the views and creates the WeChat and QQ API handles that the share methods later use.
 * onClick handles every tap, both from the two buttons and from the share menu's icons, and each
 * share icon sends first and then closes the menu. All three share methods read the image file
 * location held in path. Leaving through finish starts MainActivity again.
 */
package com.zenvefen.zbi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class DialogActivity extends Activity implements View.OnClickListener{

    /**
     * The four label strings hold the extras read in onCreate; path is the local image file that
     * WeChatShare, QzoneShare and QQShare send.
     */
    private String title, contect, bt1, bt2, path;
    private TextView custom_dialog_title, custom_dialog_cancel, custom_dialog_content, custom_dialog_ok;
    private Dialog shareDialog;
    /**
     * Static fields, replaced with fresh instances on every onCreate of this activity.
     */
    public static IWXAPI api;
    public static Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        // The keys "title", "contect", "bt1" and "bt2" match the constants EditDialogActivity uses
        // to start this screen. A missing extra yields null, and TextView.setText(null) shows
        // empty text.
        Intent intent=getIntent();
        title=intent.getStringExtra("title");
        contect=intent.getStringExtra("contect");
        bt1=intent.getStringExtra("bt1");
        bt2=intent.getStringExtra("bt2");
        custom_dialog_title=(TextView) findViewById(R.id.custom_dialog_title);
        custom_dialog_content = (TextView) findViewById(R.id.custom_dialog_content);
        custom_dialog_cancel=(TextView) findViewById(R.id.custom_dialog_cancel);
        custom_dialog_ok=(TextView) findViewById(R.id.custom_dialog_ok);
        custom_dialog_title.setText(title);
        custom_dialog_content.setText(contect);
        custom_dialog_cancel.setText(bt1);
        custom_dialog_ok.setText(bt2);
        custom_dialog_cancel.setOnClickListener(this);
        custom_dialog_ok.setOnClickListener(this);
        // registerApp uses the same ID as the handle it was created with; WeChatShare's sendReq
        // goes through this registered handle.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID"); // 将该app注册到微信
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    /**
     * Every exit that ends in finish reopens MainActivity, including the default back key, which
     * calls finish.
     */
    public void finish()
    {
        super.finish();
        startActivity(new Intent(this, MainActivity.class));
    }


    @Override
    public void onClick(View v) {
        // Both dialog buttons only show a toast pointing to the phone's own screenshot feature. A
        // tap on the share menu's background only closes the menu, and save_bt only shows a toast
        // without writing any file.
        switch (v.getId()) {
            case R.id.custom_dialog_cancel:
                Toast.makeText(this, "请使用手机自带截图功能", Toast.LENGTH_SHORT).show();
                break;
            case R.id.custom_dialog_ok:
                Toast.makeText(this, "请使用手机自带截图功能", Toast.LENGTH_SHORT).show();
                break;
            case R.id.root_share_layout:
                shareDialog_show(false);
                break;
            case R.id.share_qq:
                QQShare();
                shareDialog_show(false);
                break;
            case R.id.share_qqzone:
                QzoneShare();
                shareDialog_show(false);
                break;
            case R.id.share_wechat:
                WeChatShare(0);
                shareDialog_show(false);
                break;
            case R.id.share_wechat_friend:
                WeChatShare(1);
                shareDialog_show(false);
                break;
            case R.id.save_bt:
                Toast.makeText(this, "已保存到手机", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Captures the window's decor view from its drawing cache and crops it from the top-left
     * corner to the default display's width and height.
     */
    public static Bitmap takeScreenShot(Activity activity) {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        // Enabling and building the cache is what makes getDrawingCache return the current view
        // contents; destroyDrawingCache releases it once the crop is made.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        // 获取可见区域
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        Bitmap b = Bitmap.createBitmap(b1, 0, 0, width, height);
        view.destroyDrawingCache();
        return b;
    }

    /**
     * type goes straight into req.scene. If no file exists at path, nothing is sent. The full
     * image is referenced by its path, while a thumbnail 100 px wide travels inside the message as
     * PNG bytes.
     */
    public void WeChatShare(int type) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(path);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int WIDTH = 100;
        // Keeps the aspect ratio at width 100, e.g. a 1080x1920 image gives 100.0/1080*1920 =
        // 177.7, cast down to 177.
        int HEIGHT = (int) (100.0 / bitmap.getWidth() * bitmap.getHeight());
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, WIDTH, HEIGHT,
                true);
        // The source bitmap is recycled once it has been scaled; bmpToByteArray then recycles the
        // thumbnail as well, because needRecycle is true.
        bitmap.recycle();
        msg.thumbData =bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is "img" followed by the current millisecond count, so each call carries its own
        // transaction string.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = type;//0:SendMessageToWX.Req.WXSceneSession;1:SendMessageToWX.Req.WXSceneTimeline;2:SendMessageToWX.Req.WXSceneFavorite
        api.sendReq(req);
    }

    /**
     * Sends a fixed title, summary and target page, with path as the only entry in the image list.
     * Results reach qqShareListener, and any exception thrown by the SDK call is printed and
     * swallowed.
     */
    public void QzoneShare() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);//固定
        String title = "哈哈哈哈";
        String summary = "哈哈哈哈";
        String targetUrl = "http://rj.baidu.com/soft/detail/17456.html";
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imgUrls = new ArrayList<String>();
        imgUrls.add(path);
        params.putStringArrayList("imageUrl", imgUrls);
        try {
            mTencent.shareToQzone(this, params, qqShareListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by QQShare and QzoneShare. Each callback only shows a toast: one for cancel, one for
     * success, or the SDK's error message.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(DialogActivity.this,"分享取消",Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onComplete(Object response) {
            Toast.makeText(DialogActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(UiError e) {
            Toast.makeText(DialogActivity.this,e.errorMessage,Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shares the local image at path into a QQ chat, labelled with the given appName. Failures are
     * reported through qqShareListener or printed, like QzoneShare.
     */
    public void QQShare() {
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", path);
        params.putInt("req_type", 5);//固定
        params.putString("appName", "哈哈哈");
        try {
            mTencent.shareToQQ(this, params, qqShareListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the given layout into a new title-less dialog with the NoFrameDialog style and the
     * main_menu_animstyle window animation. It stretches the dialog to full width and stores it in
     * shareDialog, so that shareDialog_show can dismiss it later.
     */
    public View getDialogView(Activity context, int resourceRootViewId) {
        View views = context.getLayoutInflater().inflate(
                resourceRootViewId, null);
        shareDialog = new Dialog(context, R.style.NoFrameDialog);
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(views);
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Setting lp.width alone changes nothing on screen; onWindowAttributesChanged pushes the
        // edited params to the dialog's window.
        shareDialog.onWindowAttributesChanged(lp);
        return views;
    }

    /**
     * 显示或关闭分享菜单
     * @param show true显示，false关闭
     */
    private void shareDialog_show(boolean show) {
        // Showing builds a new dialog every time and routes all four icons, the background layout
        // and save_bt back to onClick. Closing dismisses the dialog and clears the reference, so a
        // second close does nothing.
        if (show) {
            View dialog = getDialogView(this, R.layout.activity_share_dialog);
            ViewGroup root_share_Layout = (ViewGroup) dialog
                    .findViewById(R.id.root_share_layout);
            ImageView shareWeChat = (ImageView) dialog
                    .findViewById(R.id.share_wechat);
            ImageView shareWeChatFriend = (ImageView) dialog
                    .findViewById(R.id.share_wechat_friend);
            ImageView shareQQ = (ImageView) dialog
                    .findViewById(R.id.share_qq);
            ImageView shareQZone = (ImageView) dialog
                    .findViewById(R.id.share_qqzone);
            shareWeChat.setOnClickListener(this);
            shareWeChatFriend.setOnClickListener(this);
            shareQQ.setOnClickListener(this);
            shareQZone.setOnClickListener(this);
            root_share_Layout.setOnClickListener(this);
            dialog.findViewById(R.id.save_bt)
                    .setOnClickListener(this);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.show();
        } else {
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            shareDialog = null;
        }
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. The bitmap is recycled only after
     * compress has written its bytes. Closing a ByteArrayOutputStream does nothing, so the catch
     * exists only because close declares IOException.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A null type yields the bare millisecond count; otherwise type is prefixed to it.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
