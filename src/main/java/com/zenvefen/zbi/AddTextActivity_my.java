/*
 * Builds a shareable picture from the names and the template passed in the Intent and offers it
 * for sharing. onCreate reads the extras and starts a Timer whose task posts message 2 to handler.
 * handler shows the loading dialog and then, on message 1, dismisses it, has onReady draw and save
 * the picture to imagePath, and opens the share sheet. Clicks in that sheet reach onClick, which
 * sends imagePath to WeChat, QQ or Qzone, or asks the media scanner to index it. wxApi and tencent
 * are static and are replaced on each onCreate.
 */
package com.zenvefen.zbi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zenvefen.zbi.handleimg.BitmapTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AddTextActivity_my extends Activity implements View.OnClickListener{
	
	//微信分享界面
	public static IWXAPI wxApi;
	//qq分享界面
	public static Tencent tencent;

	/**
	 * Both dialogs are created anew each time they are shown and set to null when closed through
	 * openShareDialog or toggleLoading.
	 */
	private Dialog shareDialog,loadingDialog;

	private View btn_cancel;

	private ImageView img;

	private String firstName;
	private String secondName;
	/**
	 * Drawable resource id of the template, read from the TYPE extra and 0 when the extra is
	 * absent.
	 */
	private int type;

	private String dateText;

	private int screenWidth;
	private int screenWidthBackup;
	
	/**
	 * Set by onReady after saving and null until then; every share and save action reads it.
	 */
	private String imagePath = null;
	

	/**
	 * Appends the current millisecond count to the prefix, as with "img" from shareToWeChat; a
	 * null prefix yields the count alone.
	 */
	private String buildTransaction(String s){
		if (s == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return s + System.currentTimeMillis();
	}
	
	/**
	 * 弹出分享界面
	 * @param isShow
	 */
	private void openShareDialog(boolean isShow) {
		if (isShow) {
			// inflateDialogLayout assigns shareDialog as a side effect, so it must run before the
			// show() call below.
			View view = inflateDialogLayout(AddTextActivity_my.this,
					 R.layout.activity_share_dialog);
			// 初始化视图
			ViewGroup root = (ViewGroup) view.findViewById(R.id.root_share_layout);
			ImageView share_wechat = (ImageView) view.findViewById(R.id.share_wechat);
			ImageView share_wechat_friend = (ImageView) view.findViewById(R.id.share_wechat_friend);
			ImageView share_qq = (ImageView) view.findViewById(R.id.share_qq);
			ImageView share_qqzone = (ImageView) view.findViewById(R.id.share_qqzone);
			share_wechat.setOnClickListener(this);
			share_wechat_friend.setOnClickListener(this);
			share_qq.setOnClickListener(this);
			share_qqzone.setOnClickListener(this);
			// A tap on the root layout around the buttons closes the sheet through onClick.
			root.setOnClickListener(this);
			view.findViewById(R.id.save_bt).setOnClickListener(this);
			shareDialog.setCanceledOnTouchOutside(true);
			shareDialog.show();
		} else {
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			shareDialog = null;
		}
	}

	private void findView() {
		mainLayout = (LinearLayout) this.findViewById(R.id.mainLayout);
		
		btn_cancel = this.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		
		img = (ImageView) this.findViewById(R.id.img);
	}
	

	/**
	 * Wraps the inflated layout in a new untitled Dialog, stores that dialog in shareDialog and
	 * stretches its window to full width; the caller is the one that shows it.
	 */
	public View inflateDialogLayout(Activity activity, int resId) {
		View layout = activity.getLayoutInflater().inflate(resId, null);
		// 加载模式：先加载到布局中再显示
		shareDialog = new Dialog(activity, R.style.NoFrameDialog);
		// 去掉标题
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareDialog.setContentView(layout);
		Window window = shareDialog.getWindow();
		// 添加动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
		shareDialog.onWindowAttributesChanged(wl);

		return layout;
	}
	
	LinearLayout mainLayout;
	
	/**
	 * Draws the names (name2 only when given) and the date on the TYPE template, shows the
	 * picture and saves it to imagePath for the share and save actions.
	 */
	final void onReady(){
		// Canvas needs a mutable bitmap, and decoded resources may be immutable, hence the mutable
		// ARGB_8888 copy.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), type).copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Sizes scale with the template: a 1200x1600 bitmap gives a text size of 100, x at 120,
		// the name baseline at y 800 and the date baseline at y 1440.
		paint.setTextSize(bitmap.getWidth() / 12f);
		canvas.drawText(TextUtils.isEmpty(secondName) ? firstName : firstName + " " + secondName,
				bitmap.getWidth() / 10f, bitmap.getHeight() / 2f, paint);
		canvas.drawText(dateText, bitmap.getWidth() / 10f, bitmap.getHeight() * 0.9f, paint);
		img.setImageBitmap(bitmap);
		imagePath = BitmapTools.saveBitmap(bitmap);
	}
	
	/**
	 * 分享到qq空间
	 */
	public void shareToQzone() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "哈哈哈!笑死我了");//"要分享的标题"
		params.putString("summary", "这款应用太好玩了,根本停不下来...");//"要分享的摘要"
		params.putString("targetUrl", "http://android.myapp.com/myapp/detail.htm?apkName=com.zenvefen.zbi");//"内容地址"
		ArrayList<String> list = new ArrayList<String>();
		// The saved local file is passed as the only image.
		list.add(imagePath);
		 params.putStringArrayList("imageUrl", list);
		try{
			tencent.shareToQzone(this, params, uiListener);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 微信分享图片
	 * @param mScene
	 */
	public void shareToWeChat(int mScene) {
		//判断图片是否存在
		if (null!=imagePath&&new File(imagePath).exists()) {
			//创建微信图片类
			WXImageObject imageObject = new WXImageObject();
			// Reached only when onReady has saved a file that still exists; otherwise the method
			// sends nothing.
			imageObject.setImagePath(imagePath);
			
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imageObject;
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			// The thumbnail is 100 px wide and keeps the aspect ratio: 1200x1600 gives 100x133,
			// because the int cast truncates 133.33.
			Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 100,
			       (int)(100/(double)bitmap.getWidth()*bitmap.getHeight()), true);
			//释放内存
			bitmap.recycle(); 
			msg.thumbData = DialogActivity.bmpToByteArray(thumbBitmap, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			// mScene chooses a chat or the timeline, as picked by the button in onClick.
			req.scene = mScene;
			wxApi.sendReq(req);
		}
	}
	
	/**
	 * 加载进度条
	 * @param context
	 * @param isLoading
	 */
	public void toggleLoading(Context context, boolean isLoading) {
		// Made non-cancelable, so neither the back key nor an outside tap closes it; only
		// toggleLoading(false), handler or onDestroy dismiss it.
		if (isLoading) {
			View view = LayoutInflater.from(context).inflate(R.layout.dialog,
					null);// loading的xml文件
			LinearLayout tip = (LinearLayout) view
					.findViewById(R.id.dialog_view);// 加载布局
			ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);

			TextView tipTextView = (TextView) view
					.findViewById(R.id.tipTextView);// 提示文字

			// 动画效果
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
					context, R.anim.dialog_anim);
			// 使用ImageView显示动画
			spaceshipImage.startAnimation(hyperspaceJumpAnimation);
			// 设置显示文字
			tipTextView.setText("请稍候...");
			// 设置Dialog样式和Dialog界面内容
			loadingDialog = new Dialog(context, R.style.loading_dialog);
			loadingDialog.setCancelable(false);
			// 设置点击屏幕其他地方不能取消加载进度框
			loadingDialog.setCanceledOnTouchOutside(false);
			// Only the dialog_view child is used as the content, and it fills the dialog.
			loadingDialog.setContentView(tip, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			loadingDialog.show();
		} else {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
	}
	
	/**
	 * 分享到qq
	 */
	public void shareToQQ() {
		final Bundle params = new Bundle();
		// Shares the saved local file; an exception from the SDK is printed, and onClick still
		// closes the sheet.
		params.putString("imageLocalUrl", imagePath);
		params.putInt("req_type", 5);
		try{
			tencent.shareToQQ(this, params, uiListener);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// Each share button starts its share and then closes the sheet, the save button leaves the
		// sheet open, and btn_cancel finishes the activity.
		switch (view.getId()) {
		case R.id.root_share_layout:
			openShareDialog(false);
			break;
		case R.id.share_wechat:
			//微信分享为好友
			shareToWeChat(SendMessageToWX.Req.WXSceneSession);
			openShareDialog(false);
			break;
		case R.id.share_wechat_friend:
			//微信分享到朋友圈
			shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
			openShareDialog(false);
			break;
		case R.id.share_qq:
			shareToQQ();
			openShareDialog(false);
			break;
		case R.id.share_qqzone:
			shareToQzone();
			openShareDialog(false);
			break;
		case R.id.save_bt:
			// The file was already written by onReady, so the scan broadcast only makes it show up
			// in the gallery.
			Toast.makeText(AddTextActivity_my.this, "已保存到手机", Toast.LENGTH_SHORT).show();
			//通知系统更新图库
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+imagePath)));
			
			break;
		case R.id.btn_cancel:
			this.finish();
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addtext_my);
		// The WeChat API is registered and the QQ instance is created from the application context
		// before the share sheet can appear.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		
		Intent intent = this.getIntent();
		firstName = intent.getStringExtra("name1");
		secondName = intent.getStringExtra("name2");
		type = intent.getIntExtra("TYPE", 0);
		// The date is formatted once at creation and later drawn by onReady.
		dateText = DATE_FORMAT.format(System.currentTimeMillis());
		
		//获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenWidthBackup = dm.widthPixels;
		// Runs before the timer is scheduled, because handler uses img and the views found here.
		findView();
		// Runs once, 10 ms after start: the loading dialog, the picture, then the share sheet.
		timer.schedule(task, 10);// 延迟10毫秒后执行一次
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancel stops the task if it has not run yet, and the loading dialog is dismissed so its
		// window does not outlive the activity.
		timer.cancel();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				img.setVisibility(View.VISIBLE);
				loadingDialog.dismiss();
				onReady();
				openShareDialog(true);
				break;
			case 2:

				toggleLoading(AddTextActivity_my.this, true);

				// Sending 1 puts the drawing in onReady in a later message than the dialog's show
				// call.
				handler.sendEmptyMessage(1);
				break;
			case 0:

				break;
			}
			super.handleMessage(msg);
		}
	};
	

	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		// Runs on the Timer's own thread, so it only posts message 2 and never touches views.
		public void run() {
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}
	};
	
	/**
	 * The pattern gives the year, a zero-padded month and a zero-padded day, each followed by its
	 * Chinese unit character; this single static instance is used from onCreate.
	 */
	public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");
	
	/*
     * QQ分享信息返回
     */
    IUiListener uiListener = new IUiListener(){

		@Override
		public void onCancel() {
			// Results of QQ and Qzone shares arrive here as toasts; WeChat shares do not report
			// back to this listener.
			Toast.makeText(AddTextActivity_my.this, "分享被取消", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object response) {
			Toast.makeText(AddTextActivity_my.this, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError error) {
			Toast.makeText(AddTextActivity_my.this, "分享出错", Toast.LENGTH_SHORT).show();
		}
    };
	
}
