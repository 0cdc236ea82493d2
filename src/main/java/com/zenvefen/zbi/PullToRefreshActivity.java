/*
 * Builds a list of template entries whose contents depend on the title string in the launching
 * Intent, shows it in a ListView, and opens the entry the user taps in another activity. onCreate
 * creates every entry up front, adds only the group that matches the title to sampleList, and
 * works out a category number that it passes to gitWebData. The same sampleList instance feeds
 * SampleAdapter and is read by position in the click listener, so the row tapped and the entry
 * read always match. SampleAdapter inflates each row once, caches its views in a ViewHolder, and
 * loads each icon through Glide.
 */
package com.zenvefen.zbi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altavio.advertising.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvefen.zbi.bean.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists one category of entries; all of its state is set up in onCreate, and nothing
 * changes the list afterwards.
 */
public class PullToRefreshActivity extends BaseActivity {

	private static final String isCache = "isCache";

	/**
	 * Header view that shows the same title string used to choose the list contents.
	 */
	private TextView title_tx;
	/**
	 * Category key read from the "title" extra; it stays null when the Intent has no such extra,
	 * and then no group matches.
	 */
	private String title;
	/**
	 * Adapter built over sampleList, so it shares that list instead of holding a copy.
	 */
	private SampleAdapter mSampleAdapter;

	/**
	 * Holds the entries for the chosen category; the adapter and the click listener both read it
	 * by position, so the order of the add calls below is the order of the rows.
	 */
	List<bean> sampleList = null;
	 private SharedPreferences  mSharedPreferences;
	 /**
	  * Editor taken once in onCreate from the private "zbi" preferences.
	  */
	 SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pull_to_refresh);

		// Shows a system toast as soon as the screen is created, before the list is built.
		ToastUtils.showSystemToast(this, "我进来了/....");
		// The "zbi" preferences file is readable only by this app.
		mSharedPreferences = getSharedPreferences("zbi",Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
		loadAd("YOUR_AD_ID");
		// The title extra is read here and drives both the list contents and the header text set
		// further down.
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
		}

		// 模拟列表数据
		sampleList = new ArrayList<bean>();
		// Every entry is created whatever the title is, but only the group that matches the title
		// is added to sampleList below; the rest are discarded when onCreate returns.
		bean mbean1 = new bean("最惨工资条", "", "http://templates.example/wx/235/index.php",
				"http://templates.example/wx/235/icon.jpg",100,0);
		bean mbean2 = new bean("朋友圈收租", "", "http://templates.example/wx/236/index.php",
				"http://templates.example/wx/236/icon.jpg",100,0);
		bean mbean3 = new bean("武功秘籍", "", "http://templates.example/wx/238/index.php",
				"http://templates.example/wx/238/icon.jpg",100,0);
		bean mbean4 = new bean("星光大道", "", "http://templates.example/wx/02/index.php",
				"http://templates.example/wx/02/icon.jpg",100,0);
		bean mbean5 = new bean("厕所恶搞", "", "http://templates.example/wx/05/index.php",
				"http://templates.example/wx/05/icon.jpg",100,0);
		bean mbean6 = new bean("老公听话丸", "", "http://templates.example/wx/65/index.php",
				"http://templates.example/wx/65/fmt.jpg",100,0);
		bean mbean7 = new bean("烟雨神丹", "", "http://templates.example/wx/66/index.php",
				"http://templates.example/wx/66/fmt.jpg",100,0);
		bean mbean8 = new bean("后悔药", "", "http://templates.example/wx/67/index.php",
				"http://templates.example/wx/67/fmt.jpg",100,0);
		bean mbean9 = new bean("绝情丹", "", "http://templates.example/wx/69/index.php",
				"http://templates.example/wx/69/icon.jpg",100,0);
		bean mbean10 = new bean("割肾换iPhone 7", "", "http://templates.example/wx/68/index.php",
				"http://templates.example/wx/68/icon.jpg",100,0);
		bean bean11 = new bean("爱情年终总结", "", "http://templates.example/wx/234/index.php",
				"http://templates.example/wx/234/icon.jpg",100,0);
		bean bean12 = new bean("手臂爱心", "", "http://templates.example/wx/148/index.php",
				"http://templates.example/wx/148/icon.jpg",100,0);
		bean bean13 = new bean("明星生日祝福", "", "http://templates.example/wx/64/index.php",
				"http://templates.example/wx/64/icon.jpg",100,0);
		bean bean14 = new bean("白纸表白", "", "http://templates.example/wx/60/index.php",
				"http://templates.example/wx/60/icon.jpg",100,0);
		bean bean15 = new bean("爱情保证书", "", "http://templates.example/wx/45/index.php",
				"http://templates.example/wx/45/icon.jpg",100,0);
		bean bean16 = new bean("无敌芝麻分", "", "http://templates.example/wx/232/index.php",
				"http://templates.example/wx/232/icon.jpg",100,0);
		bean bean17 = new bean("金条刻字", "", "http://templates.example/wx/129/index.php",
				"http://templates.example/wx/129/icon.jpg",100,0);
		bean bean18 = new bean("加薪通知书", "", "http://templates.example/wx/131/index.php",
				"http://templates.example/wx/131/icon.jpg",100,0);
		bean bean19 = new bean("苹果7", "", "http://templates.example/wx/127/index.php",
				"http://templates.example/wx/127/icon.jpg",100,0);
		bean bean20 = new bean("飞机驾照", "", "http://templates.example/wx/132/index.php",
				"http://templates.example/wx/132/icon.jpg",100,0);
		bean bean21 = new bean("支票", "", "http://templates.example/wx/128/index.php",
				"http://templates.example/wx/128/icon.jpg",100,0);
		
		bean bean22 = new bean("跪拳道黑带", "", "http://templates.example/wx/133/index.php",
				"http://templates.example/wx/133/icon.jpg",100,0);
		bean bean23 = new bean("苍井空", "", "http://templates.example/wx/152/index.php",
				"http://templates.example/wx/152/icon.jpg",100,0);
		bean bean24 = new bean("陈学冬", "", "http://templates.example/wx/153/index.php",
				"http://templates.example/wx/153/icon.jpg",100,0);
		bean bean25 = new bean("赵丽颖", "", "http://templates.example/wx/154/index.php",
				"http://templates.example/wx/154/icon.jpg",100,0);
		bean bean26 = new bean("Angelababy", "", "http://templates.example/wx/151/index.php",
				"http://templates.example/wx/151/icon.jpg",100,0);
		bean bean27 = new bean("杨幂", "", "http://templates.example/wx/155/index.php",
				"http://templates.example/wx/155/icon.jpg",100,0);
		bean bean28 = new bean("金秀贤", "", "http://templates.example/wx/164/index.php",
				"http://templates.example/wx/164/icon.jpg",100,0);
		bean bean29 = new bean("佟丽娅", "", "http://templates.example/wx/157/index.php",
				"http://templates.example/wx/157/icon.jpg",100,0);
		bean bean30 = new bean("波多野结衣", "", "http://templates.example/wx/159/index.php",
				"http://templates.example/wx/159/icon.jpg",100,0);
		bean bean31 = new bean("萌宠举牌A", "", "http://templates.example/wx/181/index.php",
				"http://templates.example/wx/181/icon.jpg",100,0);
		bean bean32 = new bean("萌宠举牌B", "", "http://templates.example/wx/184/index.php",
				"http://templates.example/wx/184/icon.jpg",100,0);
		bean bean33 = new bean("萌宠举牌C", "", "http://templates.example/wx/183/index.php",
				"http://templates.example/wx/183/icon.jpg",100,0);
		bean bean34 = new bean("萌宠举牌D", "", "http://templates.example/wx/174/index.php",
				"http://templates.example/wx/174/icon.jpg",100,0);
		bean bean35 = new bean("吃屎能手", "", "http://templates.example/wx/212/index.php",
				"http://templates.example/wx/212/icon.jpg",100,0);
		bean bean36 = new bean("自定义奖状", "", "http://templates.example/wx/211/index.php",
				"http://templates.example/wx/211/icon.jpg",100,0);
		bean bean37 = new bean("锦旗", "", "http://templates.example/wx/218/index.php",
				"http://templates.example/wx/218/icon.jpg",100,0);
		bean bean38 = new bean("逗逼奖状", "", "http://templates.example/wx/220/index.php",
				"http://templates.example/wx/220/icon.jpg",100,0);
		bean bean39 = new bean("奖状一", "", "http://templates.example/wx/214/index.php",
				"http://templates.example/wx/214/icon.jpg",100,0);
		bean bean40 = new bean("三好学生", "", "http://templates.example/wx/217/index.php",
				"http://templates.example/wx/217/icon.jpg",100,0);
		
		bean bean41 = new bean("锦旗二", "", "http://templates.example/wx/219/index.php",
				"http://templates.example/wx/219/icon.jpg",100,0);
		bean bean42 = new bean("爱情火车票", "", "http://templates.example/wx/192/index.php",
				"http://templates.example/wx/192/icon.jpg",100,0);
		bean bean43 = new bean("装逼火车票", "", "http://templates.example/wx/185/index.php",
				"http://templates.example/wx/185/icon.jpg",100,0);
		bean bean44 = new bean("飞机票", "", "http://templates.example/wx/186/index.php",
				"http://templates.example/wx/186/icon.jpg",100,0);
		bean bean45 = new bean("飞机票二", "", "http://templates.example/wx/187/index.php",
				"http://templates.example/wx/187/fmt.jpg",100,0);
		bean bean46 = new bean("巧克力文字A", "", "http://templates.example/wx/32/index.php",
				"http://templates.example/wx/32/icon.jpg",100,0);
		
		bean bean47 = new bean("发光时钟B", "", "http://templates.example/wx/17/index.php",
				"http://templates.example/wx/17/icon.jpg",100,0);
		bean bean48 = new bean("发光时钟C", "", "http://templates.example/wx/20/index.php",
				"http://templates.example/wx/20/icon.jpg",100,0);
		bean bean49 = new bean("发光时钟D", "", "http://templates.example/wx/19/index.php",
				"http://templates.example/wx/19/icon.jpg",100,0);
		bean bean50 = new bean("幸运星", "", "http://templates.example/wx/22/index.php",
				"http://templates.example/wx/22/fmt.gif",100,0);
		bean bean51 = new bean("打印机表白", "", "http://templates.example/wx/41/index.php",
				"http://templates.example/wx/41/icon.jpg",100,0);
		bean bean52 = new bean("可乐罐表白", "", "http://templates.example/wx/50/index.php",
				"http://templates.example/wx/50/icon.jpg",100,0);
		bean bean53 = new bean("大白表白", "", "http://templates.example/wx/27/index.php",
				"http://templates.example/wx/27/icon.jpg",100,0);
		bean bean54 = new bean("墙壁广告B", "", "http://templates.example/wx/194/index.php",
				"http://templates.example/wx/194/icon.jpg",100,0);
		bean bean55 = new bean("墙壁广告C", "", "http://templates.example/wx/195/index.php",
				"http://templates.example/wx/195/icon.jpg",100,0);
		bean bean56 = new bean("墙壁广告D", "", "http://templates.example/wx/196/index.php",
				"http://templates.example/wx/196/icon.jpg",100,0);
		bean bean57 = new bean("墙壁广告E", "", "http://templates.example/wx/197/index.php",
				"http://templates.example/wx/197/icon.jpg",100,0);
		bean bean58 = new bean("东方时空", "", "http://templates.example/wx/07/index.php",
				"http://templates.example/wx/07/icon.jpg",100,0);
		bean bean59 = new bean("新闻30分", "", "http://templates.example/wx/11/index.php",
				"http://templates.example/wx/11/icon.jpg",100,0);
		bean bean60 = new bean("新闻直播间", "", "http://templates.example/wx/09/index.php",
				"http://templates.example/wx/09/icon.jpg",100,0);
		bean bean61 = new bean("新闻直播", "", "http://templates.example/wx/16/index.php",
				"http://templates.example/wx/16/icon.jpg",100,0);
		
		bean bean62 = new bean("寂寞牌香烟", "", "http://templates.example/wx/140/index.php",
				"http://templates.example/wx/140/icon.jpg",100,0);
		bean bean63 = new bean("透明iPhone7", "", "http://templates.example/wx/142/index.php",
				"http://templates.example/wx/142/icon.jpg",100,0);
		bean bean64 = new bean("微信零钱", "", "http://templates.example/wx/A403/index.php",
				"http://templates.example/wx/A403/icon.jpg",100,0);
		
		bean bean65 = new bean("圣旨", "", "http://templates.example/wx/242/index.php",
				"http://templates.example/wx/242/icon.jpg",100,0);
		bean bean66 = new bean("圣旨二", "", "http://templates.example/wx/243/index.php",
				"http://templates.example/wx/243/icon.jpg",100,0);
		bean bean67 = new bean("智商充值卡", "", "http://templates.example/wx/244/index.php",
				"http://templates.example/wx/244/icon.jpg",100,0);
		bean bean68 = new bean("滴滴暖被窝", "", "http://templates.example/wx/245/index.php",
				"http://templates.example/wx/245/icon.jpg",100,0);
		bean bean69 = new bean("单身狗采访", "", "http://templates.example/wx/249/index.php",
				"http://templates.example/wx/249/icon.jpg",100,0);
		bean bean70 = new bean("vip贵宾", "", "http://templates.example/wx/241/index.php",
				"http://templates.example/wx/241/icon.jpg",100,0);
		
		
		// Default category number; it is what is passed on when the title matches none of the
		// groups that assign their own number.
		int type = 3;

		// The titles are compared with the constant on the left, so a null title simply matches
		// nothing and leaves the list empty and type at 3.
		if ("新闻类".equals(title)) {
			type = 4;
			sampleList.add(bean54);

			sampleList.add(bean55);
			sampleList.add(bean56);
			sampleList.add(bean57);
			sampleList.add(bean58);
			sampleList.add(bean59);
			sampleList.add(bean60);
			sampleList.add(bean61);
		} else if ("恶搞类".equals(title)) {
			sampleList.add(mbean1);

			sampleList.add(mbean2);
			sampleList.add(mbean3);
			sampleList.add(mbean4);
			sampleList.add(mbean5);
			sampleList.add(mbean6);
			sampleList.add(mbean7);
			sampleList.add(mbean8);
			sampleList.add(mbean9);
			sampleList.add(mbean10);
			
		} else if ("表白类".equals(title)) {
			// The first five entries and the later eight are added as one group, so this category
			// shows 13 rows.
			type = 5;
			sampleList.add(bean11);

			sampleList.add(bean12);
			sampleList.add(bean13);
			sampleList.add(bean14);
			sampleList.add(bean15);
			
			sampleList.add(bean46);
			sampleList.add(bean47);
			sampleList.add(bean48);
			sampleList.add(bean49);
			sampleList.add(bean50);
			sampleList.add(bean51);
			sampleList.add(bean52);
			sampleList.add(bean53);
			
		} else if ("证书类".equals(title)) {
			type = 2;
			sampleList.add(bean35);

			sampleList.add(bean36);
			sampleList.add(bean37);
			sampleList.add(bean38);
			sampleList.add(bean39);
			
			sampleList.add(bean40);
			sampleList.add(bean41);
			sampleList.add(bean42);
			sampleList.add(bean43);
			sampleList.add(bean44);
			sampleList.add(bean45);
		} else if ("炫富类".equals(title)) {
			type = 1;
			sampleList.add(bean16);

			sampleList.add(bean17);
			sampleList.add(bean18);
			sampleList.add(bean19);
			sampleList.add(bean20);
			sampleList.add(bean21);
			sampleList.add(bean22);
		}
		
		// A separate if rather than else-if gives the same result, because a title can equal only
		// one of these constants; a maintainer who adds a branch must keep the titles distinct for
		// that to hold.
		if ("明星类".equals(title)) {
			type = 7;
			sampleList.add(bean23);

			sampleList.add(bean24);
			sampleList.add(bean25);
			sampleList.add(bean26);
			sampleList.add(bean27);
			sampleList.add(bean28);
			sampleList.add(bean29);
			sampleList.add(bean30);
			sampleList.add(bean31);
			sampleList.add(bean32);
			sampleList.add(bean33);
			sampleList.add(bean34);
			
		}
		// Last group: a title of "其他" gives type 8 and nine rows.
		if ("其他".equals(title)) {
			type = 8;
			sampleList.add(bean62);

			sampleList.add(bean63);
			sampleList.add(bean64);
			sampleList.add(bean65);
			sampleList.add(bean66);
			sampleList.add(bean67);
			sampleList.add(bean68);
			sampleList.add(bean69);
			sampleList.add(bean70);
			
		}

		// "惊喜" overrides whatever type was chosen and sends 9 instead; no group is added for that
		// title, so its list stays empty. For example, title "新闻类" sends 4 and title null sends 3.
		gitWebData("惊喜".equals(title) ? 9 : type);


		// The adapter gets the list after it has been filled, so the first layout pass already
		// shows the full category.
		mSampleAdapter = new SampleAdapter(this, R.layout.list_item, sampleList);


		ListView realListView = (ListView) findViewById(R.id.list_view);// 取得ListView引用

		realListView.setAdapter(mSampleAdapter);
		// The position from the ListView is used directly as an index into sampleList. This is
		// valid only because the adapter shows that same list with no header rows and no
		// filtering.
		realListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				bean mbean = sampleList.get(position);
				Intent intent;
				// getmCount returns an object, so the null check must come first; the comparison
				// with 99 below unboxes it and would throw on null.
				if (mbean.getmCount() == null) {
					// A missing count sends the entry to BrowserActivity.
					intent = new Intent(PullToRefreshActivity.this, BrowserActivity.class);
				} else {

					if (mbean.getmCount() == 99) {
						intent = new Intent(PullToRefreshActivity.this, EditDialogActivity.class);
						
						startActivity(intent);
						
						finish();
						
					} else {
						// Any count other than 99 also opens BrowserActivity.
						intent = new Intent(PullToRefreshActivity.this, BrowserActivity.class);

					}
					
				}
				// The target screen gets the entry's page link as "url" and its icon as "url_img";
				// these keys must match what the receiving activity reads.
				intent.putExtra("url", mbean.getmLink());
				intent.putExtra("url_img", mbean.getmIcon());

				startActivity(intent);

			}
		});

		// The header shows the raw title, so a missing extra gives an empty header.
		title_tx = (TextView) findViewById(R.id.title);
		title_tx.setText(title);
		// The return button only finishes this activity, which goes back to whatever screen
		// started it.
		findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void gitWebData(int tag) {
	}

	/**
	 * Row adapter for the entries: each row shows the name, an icon loaded from the entry's icon
	 * address, and a marker that is visible only for entries flagged "new".
	 */
	class SampleAdapter extends ArrayAdapter<bean> {

		/**
		 * The same list that was passed to super, which lets getView index it with the positions
		 * ArrayAdapter reports.
		 */
		private final List<bean> mData;
		private final LayoutInflater mInflater;
		/**
		 * Context kept for the Glide calls that bind the images in each row.
		 */
		private Context context;

		/**
		 * The resource id is handed to ArrayAdapter, but getView inflates R.layout.list_item
		 * itself, so the resource passed in is not used for rows.
		 */
		public SampleAdapter(Context context, int resource, List<bean> objects) {
			super(context, resource, objects);

			this.context = context;
			this.mData = objects;

			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Read before the view is prepared; the position is always within mData because
			// ArrayAdapter takes its count from the same list.
			final bean item = mData.get(position);
			ViewHolder holder;
			// A null convertView means there is no recycled row, so the layout is inflated and its
			// child views are looked up once and stored in the tag. Recycled rows skip the
			// findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				// Passing parent with attachToRoot false applies the parent's layout params
				// without adding the row to the ListView, which the adapter contract forbids.
				convertView = mInflater.inflate(R.layout.list_item, parent, false);
				holder.textViewName = (TextView) convertView.findViewById(R.id.text_view_name);
				holder.img = (ImageView)convertView.findViewById(R.id.img);
				holder.news_tip = (ImageView)convertView.findViewById(R.id.news_tip);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every field is set again on each call, because a recycled row still shows the
			// previous entry's values.
			holder.textViewName.setText(item.getmName());
			// The placeholder is shown while the icon loads and stays if the load fails. Caching
			// with ALL keeps both the downloaded file and the cropped bitmap, so scrolling back to
			// a row does not fetch the icon again.
			Glide.with(context).load(item.getmIcon()).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.img_defult).error(R.drawable.img_defult).into(holder.img);

			// The marker is set in both branches so that a recycled row cannot keep a visible
			// marker from an earlier "new" entry. The comparison is null-safe, so a missing
			// description hides the marker.
			if ("new".equals(item.getmDess())) {
				holder.news_tip.setVisibility(View.VISIBLE);

			} else {
				// INVISIBLE rather than GONE keeps the marker's space in the layout, so rows keep
				// the same alignment whether or not they are flagged.
				holder.news_tip.setVisibility(View.INVISIBLE);

			}

			return convertView;
		}

		/**
		 * Caches one row's child views in the row's tag, so they are looked up only once per
		 * inflated row.
		 */
		class ViewHolder {

			TextView textViewName;
			ImageView img;
			ImageView news_tip;
		}
	}
}
