/*
 * Takes one text entry plus an optional dropdown choice and opens BrowserActivity on a URL built
 * from them. onCreate reads the base "url" and preview "url_img" extras, loads the preview with
 * Glide and picks dropdown options by the URL's ending. Tapping the dropdown area shows a
 * SpinnerPopupWindow with a SpinnerSelectListener given this activity. On confirm, the encoded
 * entry becomes the name parameter and selectedIndex plus one becomes id.
 */
package com.zenvefen.zbi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvefen.zbi.spinner.SpinnerPopupWindow;

public class EditTwoActivity extends Activity implements View.OnClickListener {

	private ImageView returnButton,imageView;
	private TextView okButton;
	private String url,imageUrl;
	private EditText inputView;
	private RelativeLayout spinnerLayout;
	TextView spinnerText;
	/**
	 * Zero-based position of the chosen option; it starts at 0, matching the first option that
	 * onCreate puts in spinnerText, and is sent one-based as id.
	 */
	int selectedIndex;
	//所有选项
	String[] options=null;

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		//返回
		case R.id.btn_return:
			finish();
			break;
		//确定
		case R.id.bt_ok:
			String inputString = inputView.getText().toString().trim();
			// Input of only spaces is trimmed to empty and stops here with a toast.
			if (inputString == null || "".equals(inputString)) {
				Toast.makeText(EditTwoActivity.this, "请输入你的信息哦", Toast.LENGTH_SHORT).show();
				break;
			}
			// For example, url "base/bb/", entry "a b" and selectedIndex 0 give
			// "base/bb/?name=a%20b&id=1"; Uri.encode percent-encodes the entry so spaces or &
			// cannot break the query.
			String fullUrl = url+"?name="+Uri.encode(inputString)+"&id="+(selectedIndex+1);
			Intent intent = new Intent(EditTwoActivity.this, BrowserActivity.class);
			intent.putExtra("url", fullUrl);
			System.out.print("我得到的URL------>" + fullUrl);
			startActivity(intent);
			break;
			//下拉框点击
		case R.id.rl_spinner:
			// The popup is rebuilt on every tap; getWidth is read at tap time, after the layout
			// has been measured, since in onCreate it would still be 0.
			SpinnerPopupWindow spinnerPopup =new SpinnerPopupWindow(this,spinnerLayout.getWidth(),options);
			spinnerPopup.showAsDropDown(spinnerLayout,0,0);
			spinnerPopup.setOnItemSelectListener(new SpinnerSelectListener(this));
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_two);
		returnButton = (ImageView) findViewById(R.id.btn_return);
		imageView = (ImageView) findViewById(R.id.img);
		inputView = (EditText) findViewById(R.id.edit_view);
		okButton = (TextView) findViewById(R.id.bt_ok);
		returnButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		spinnerLayout=(RelativeLayout) findViewById(R.id.rl_spinner);
		spinnerLayout.setOnClickListener(this);
		spinnerText=(TextView) findViewById(R.id.tv_text);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		imageUrl = intent.getStringExtra("url_img");
		Glide.with(EditTwoActivity.this).load(imageUrl).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.img_defult).error(R.drawable.img_defult)
				.into(imageView);

        //根据链接结尾确定下拉选项
        if (url.endsWith("bb/")) {
        	// Suffixes are tested in order and the first match picks the options; a url ending in
        	// "hf/" gets four phrases, the first shown by default.
        	options=new String[]{"男生","女生"};
        } else if (url.endsWith("hf/")) {
        	options=new String[]{"嫁给我吧","来娶我吧","我爱你","我喜欢你"};
        } else if (url.endsWith("ns/")) {
        	options=new String[]{"吴亦凡","李易峰","王凯","胡歌","王思聪"};
        } else if (url.endsWith("zj/")) {
        	options=new String[]{"陪伴最长情","和你一起回家","和你在一起","嫁给我吧","我想有个家"};
        } else if (url.endsWith("fc/")) {
        	options=new String[]{"北京","上海","广州","深圳"};
        } else if (url.endsWith("hy/")) {
        	options=new String[]{"结婚证","离婚证"};
        }else if (url.endsWith("ym/")) {
        	options=new String[]{"美国","日本","澳洲"};
        }
        else if (url.endsWith("tzs/")) {
        	options=new String[]{"清华","北大"};
        }
        
        // With no matching suffix, options stays null and the dropdown becomes invisible; an
        // invisible view keeps its space but takes no taps, so the popup cannot open.
        if(options==null){
        	spinnerLayout.setVisibility(View.INVISIBLE);
        }else{
        	spinnerText.setText(options[0]);
        }
	}
}
