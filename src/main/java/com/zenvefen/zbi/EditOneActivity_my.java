/*
 * Collects one or two text entries for a chosen template and forwards them to AddTextActivity_my.
 * onCreate reads the template type from the "TYPE" extra as an int compared against drawable
 * resource ids. It shows the second field for seven of those types, picks hint texts for both
 * fields and loads the preview from "url_img" with Glide. onClick checks the entries and starts
 * the next screen with both names and the same type.
 */
package com.zenvefen.zbi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class EditOneActivity_my extends Activity implements View.OnClickListener {

	private ImageView returnButton,imageView;
	private TextView okButton;
	private String url, imageUrl;
	private EditText inputView1,inputView2;
	private int inputType;
	/**
	 * Both hints keep this generic text unless a case in onCreate replaces them.
	 */
	private String hint1 = "请输入...",hint2 = "请输入...";
	
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		//返回
		case R.id.btn_return:
			finish();
			break;
		//确定
		case R.id.bt_ok:
			// The first field is always required; input of only spaces is trimmed to empty and
			// stops here with a toast.
			String name1 = inputView1.getText().toString().trim();
			if (TextUtils.isEmpty(name1)) {
				Toast.makeText(EditOneActivity_my.this, "请输入", Toast.LENGTH_SHORT).show();
				break;
			}
			String name2 = inputView2.getText().toString().trim();
			// An empty second entry blocks only while that field is shown, so for single-field
			// types an empty name2 passes and is sent as an empty string.
			if (TextUtils.isEmpty(name2)&&inputView2.getVisibility()==View.VISIBLE) {
				Toast.makeText(EditOneActivity_my.this, "请输入", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(EditOneActivity_my.this, AddTextActivity_my.class);
			intent.putExtra("name1", name1);
			intent.putExtra("name2", name2);
			intent.putExtra("TYPE", inputType);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_my);
		returnButton = (ImageView) findViewById(R.id.btn_return);
		imageView=(ImageView) findViewById(R.id.img);
		inputView1 = (EditText) findViewById(R.id.edit_view1);
		inputView2 = (EditText) findViewById(R.id.edit_view2);
		okButton = (TextView) findViewById(R.id.bt_ok);
		returnButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		imageUrl = intent.getStringExtra("url_img");
		// A missing "TYPE" extra yields 0, which matches no drawable id below, so both fields keep
		// the generic hint.
		inputType = intent.getIntExtra("TYPE", 0);
		//这些类型需要第二个输入框
				if(inputType==R.drawable.zbi_chufen||inputType==R.drawable.zbi_jieh||inputType==R.drawable.zbi_gaokao
						||inputType==R.drawable.zbi_jiangz||inputType==R.drawable.zbi_qq||inputType==R.drawable.zbi_cf
						||inputType==R.drawable.zbi_fudan){
					// This list must match the cases below that set hint2, or a shown field gets
					// the generic hint.
					inputView2.setVisibility(View.VISIBLE);
				}
				// Several types share a hint; for example, zbi_lol, zbi_qq_feiche and
				// zbi_tiantianxundao all ask for a game nickname. A case that sets only hint1
				// leaves hint2 generic.
				switch (inputType) {
				case R.drawable.zbi_lol:
					hint1 ="请输入游戏昵称";
					break;
				case R.drawable.zbi_qq_feiche:
					hint1 ="请输入游戏昵称";
					break;
				case R.drawable.zbi_tiantianxundao:
					hint1 ="请输入游戏昵称";
					break;
				case R.drawable.zbi_zhaoliy:
					hint1 ="请输入牌子内容";
					break;
				case R.drawable.zbi_hr:
					hint1 ="请输入姓名";
					break;
				case R.drawable.zbi_gugong:
					hint1 ="请输入姓名";
					break;
				case R.drawable.zbi_chufen:
					hint1 ="请输入姓名1";
					hint2 ="请输入姓名2";
					break;
				case R.drawable.zbi_jieh:
					hint1 ="请输入姓名1";
					hint2 ="请输入姓名2";
					break;
				case R.drawable.zbi_gaokao:
					hint1 ="请输入姓名";
					hint2 ="请输入性别";
					break;
				case R.drawable.zbi_jiangz:
					hint1 ="请输入姓名";
					hint2 ="请输入获得的称号";
					break;
				case R.drawable.zbi_qigai:
					hint1 ="请输入姓名";
					break;
				case R.drawable.zbi_qq://qq
					hint1 ="请输入内容（14-17字）";
					hint2 ="请输入按钮名称";
					break;
				case R.drawable.zbi_cf:
					hint1 ="请输入战队昵称";
					hint2 ="请输入游戏昵称";
					break;
				case R.drawable.zbi_fudan:
					hint1 ="请输入姓名";
					hint2 ="请输入专业名称";
					break;
				default:
					break;
				}
		inputView1.setHint(hint1);
		inputView2.setHint(hint2);
		// Glide center-crops the image at imageUrl into imageView and caches it on disk in every
		// form; img_defult shows while loading and when loading fails.
		Glide.with(EditOneActivity_my.this).load(imageUrl).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.img_defult).error(R.drawable.img_defult)
				.into(imageView);
	}
}
