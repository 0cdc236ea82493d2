/*
 * Shows a demo dropdown. onCreate fills items with the ten strings "item=0" to "item=9", and each
 * tap on the layout opens a SpinnerPopupWindow over them as an array.
 */
package com.zenvefen.zbi.spinner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvefen.zbi.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerActivity extends Activity implements View.OnClickListener{
	private RelativeLayout spinnerLayout;//下拉框布局
	private TextView spinnerText;//下拉框文本
	private List<String> items;//所有选项

	@Override
	public void onClick(View v) {
		SpinnerPopupWindow spinnerPopup = new SpinnerPopupWindow(this, spinnerLayout.getWidth(), items.toArray(new String[0]));
		spinnerPopup.showAsDropDown(spinnerLayout, 0, 0);
		spinnerPopup.setOnItemSelectListener(new SpinnerPopupWindow.OnItemSelectListener() {
			@Override
			public void onItemSelect(int position) {
				// position indexes the array built from items, so the same index picks the
				// matching string here.
				spinnerText.setText(items.get(position));
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spinner_activity);
		spinnerLayout=(RelativeLayout) findViewById(R.id.rl_spinner);
		// A tap opens the items below the layout, as wide as it; the pick shows in tv_text.
		spinnerLayout.setOnClickListener(this);
		spinnerText=(TextView) findViewById(R.id.tv_text);
		// items must be filled before the first tap, since onClick turns it into the popup's
		// array.
		items=new ArrayList<String>();
		//初始化一些数据
		for(int i=0;i<10;i++){
			items.add("item="+i);
		}
	}
}
