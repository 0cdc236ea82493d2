/*
 * Shows the picture from the url_img extra and takes a name, then opens BrowserActivity at the url
 * extra with that name added as a query parameter.
 */
package com.zenvefen.zbi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class EditOneActivity extends Activity implements View.OnClickListener {

	private ImageView returnBT,imageView;
	private TextView okBT;
	private EditText editText;
	
	private String url;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		returnBT = (ImageView) this.findViewById(R.id.btn_return);
		imageView=(ImageView)this.findViewById(R.id.img);
		editText=(EditText)this.findViewById(R.id.edit_view);
		okBT=(TextView)this.findViewById(R.id.bt_ok);
		returnBT.setOnClickListener(this);
		okBT.setOnClickListener(this);
		
		// Either extra may be null; url_img feeds the image load below, which shows the default
		// drawable while loading and on error and caches every result on disk.
		Intent intent=this.getIntent();
		//页面的地址
		url=intent.getStringExtra("url");
		//图片的地址
		imageUrl=intent.getStringExtra("url_img");
		
		//加载图片
		Glide.with(EditOneActivity.this).load(imageUrl).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.img_defult).error(R.drawable.img_defult).into(imageView);
	}
	
    

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_return:
			this.finish();
			break;
		case R.id.bt_ok:
			String name=editText.getText().toString().trim();
			
			// Empty or whitespace-only input only shows a toast and keeps the user on this screen.
			if (name!=null&&!"".equals(name)) {
				
				Intent intent=new Intent(EditOneActivity.this,BrowserActivity.class);
				// Uri.encode percent-encodes the name, so "a b" is sent as name=a%20b.
				intent.putExtra("url", url+"?name="+Uri.encode(name));
				startActivity(intent);

			}else {
				Toast.makeText(EditOneActivity.this, "请输入你的信息哦", Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}
}
