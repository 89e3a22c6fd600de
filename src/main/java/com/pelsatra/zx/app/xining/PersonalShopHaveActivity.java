/*
 * Fetches the current user's shop record on a background thread and shows it. initValues stores
 * shop_id and user_id, each defaulting to "0". Each call from initListeners or onLoad (which
 * onResume triggers) starts getShopInfoModel. That method parses the reply into model and list and
 * posts message 0. On the UI thread the handler then shows a failure screen, a no-shop screen, or
 * the filled fields and photo grid. The click handlers read the latest model to open the voice,
 * edit, goods-list or publish screens.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.PersonalShopGridAdapter;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.model.ShopInfoImageModel;
import com.pelsatra.zx.app.xining.model.ShopInfoModel;
import com.pelsatra.zx.app.xining.utils.AssetUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.AtMostGridView;

import java.util.List;

public class PersonalShopHaveActivity extends MainBaseActivity implements
		View.OnClickListener {

	private TextView titleTextView, adddateTextView, nameTextView,
			classTextView, stateTextView, dateTextView, areaTextView,
			phoneTextView, mapTextView, keyTextView, detailTextView,
			editTextView, goodsTextView;
	private WebView webView;
	private AtMostGridView gridView;
	private String state;
	/**
	 * Written by the worker thread and read on the UI thread; it stays null until a fetch
	 * finishes, and a failed parse sets it back to null.
	 */
	private ShopInfoModel model;
	/**
	 * Replaced only when a fetch returns a non-empty model, so after an empty reply it keeps the
	 * previous photos, which the handler then ignores.
	 */
	private List<ShopInfoImageModel> list;
	/**
	 * The starting "" is replaced in initValues, so requests send either the stored id or "0".
	 */
	private String idstr = "";
	private String user_id = "";
	private PersonalShopGridAdapter adapter;

	@Override
	protected void initListeners() {
		editTextView.setOnClickListener(this);
		goodsTextView.setOnClickListener(this);
		// The error image also handles the no-shop state; see the img_layout_loadding_error case
		// in onClick.
		errorImageView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(this);
		// Starts a fetch; onLoad starts another each time it runs.
		getShopInfoModel();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_shop);
		resetTopWithDrawable(R.drawable.selector_tv_top_publish);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The left margin is three quarters of the screen width, with integer division first: a
		// 1080 px screen gives 1080/4 = 270, then 270*3 = 810 px. The other three margins are 5
		// dp.
		rp.setMargins(ScreenUtils.getScreenWidth(context) / 4 * 3,
				DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 5));
		moreBaseLayout.setLayoutParams(rp);
		moreBaseTextView.setText(R.string.shop_publish_voice);
		moreBaseTextView.setTextSize(14);
		idstr = UserInfoUtils.getUserParam(context, "shop_id");
		if (TextUtils.isEmpty(idstr)) {
			idstr = "0";
		}
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_personal_shop,
				null);
		titleTextView = (TextView) view.findViewById(R.id.tv_my_shop_title);
		adddateTextView = (TextView) view
				.findViewById(R.id.tv_my_shop_add_date);
		nameTextView = (TextView) view.findViewById(R.id.tv_my_shop_name);
		classTextView = (TextView) view.findViewById(R.id.tv_my_shop_class);
		stateTextView = (TextView) view.findViewById(R.id.tv_my_shop_state);
		dateTextView = (TextView) view.findViewById(R.id.tv_my_shop_date);
		areaTextView = (TextView) view.findViewById(R.id.tv_my_shop_area);
		phoneTextView = (TextView) view.findViewById(R.id.tv_my_shop_phone);
		mapTextView = (TextView) view.findViewById(R.id.tv_my_shop_map);
		keyTextView = (TextView) view.findViewById(R.id.tv_my_shop_keyword);
		detailTextView = (TextView) view.findViewById(R.id.tv_my_shop_detail);
		webView = (WebView) view.findViewById(R.id.wv_my_shop_detail);
		gridView = (AtMostGridView) view.findViewById(R.id.gv_my_shop_photo);
		editTextView = (TextView) view.findViewById(R.id.tv_my_shop_edit);
		goodsTextView = (TextView) view.findViewById(R.id.tv_my_shop_goods);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches every time the activity comes back to the front, so the shown data matches
		// what the server returns now.
		onLoad();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_more:// 我的商铺语音解说
			Intent intent = new Intent(this, ShopVoiceActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_my_shop_edit:// 编辑
			Intent editIntent = new Intent(this, ShopMyShopEditActivity.class);
			// Sends whatever model the last fetch produced, under the key "model".
			editIntent.putExtra("model", model);
			startActivity(editIntent);
			break;
		case R.id.tv_my_shop_goods:// 添加商品
			Intent goodsIntent = new Intent(this, ShopMyGoodsListActivity.class);
			goodsIntent.putExtra("shopid", model.getId());
			startActivity(goodsIntent);
			break;
		case R.id.img_layout_loadding_error:
			// Opens the publish screen only when a fetch has finished and reported no shop, which
			// is the same condition under which the handler shows the no-data state.
			if (model != null && model.isEmpty()) {
				Intent publishIntent = new Intent(this, PublishShopActivity.class);
				startActivity(publishIntent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getShopInfoModel();
	}

	/*
	 * 将数据填充到界面
	 */
	private void setValuesByModel() {
		// Every server field goes through DecodeUtils.decode before display. Each label is a
		// format resource passed through Html.fromHtml, so the resource can carry markup around
		// the value.
		titleBaseTextView.setText(DecodeUtils.decode(model.getShopname()));
		titleTextView.setText(DecodeUtils.decode(model.getShopname()));
		String addtate = String.format(getString(R.string.my_shop_add_date),
				DecodeUtils.decode(model.getAdd_time()));
		adddateTextView.setText(Html.fromHtml(addtate));
		String name = String.format(getString(R.string.my_shop_name),
				DecodeUtils.decode(model.getShopname()));
		nameTextView.setText(Html.fromHtml(name));
		String classname = String.format(getString(R.string.my_shop_class),
				DecodeUtils.decode(model.getClass_name()));
		classTextView.setText(Html.fromHtml(classname));
		// Only "0" and "1" name a state; any other value, or none, shows the label with an
		// empty state.
		String stateString = model.getOpenstate();
		if ("0".equals(stateString)) {// 立刻营业
			state = String.format(getString(R.string.my_shop_state),
					getString(R.string.my_shop_open_now));
		} else if ("1".equals(stateString)) {// 正常营业
			state = String.format(getString(R.string.my_shop_state),
					getString(R.string.my_shop_open_normal));
		} else {
			state = String.format(getString(R.string.my_shop_state), "");
		}
		stateTextView.setText(Html.fromHtml(state));
		String date = String.format(getString(R.string.my_shop_date),
				DecodeUtils.decode(model.getOpentime()));
		dateTextView.setText(Html.fromHtml(date));
		String area = String.format(getString(R.string.my_shop_area),
				DecodeUtils.decode(model.getArea_name()));
		areaTextView.setText(Html.fromHtml(area));
		String phone = String.format(getString(R.string.my_shop_phone),
				DecodeUtils.decode(model.getShopphone()));
		phoneTextView.setText(Html.fromHtml(phone));
		// This format resource takes two values, latitude first and then longitude.
		String map = String.format(getString(R.string.my_shop_map),
				DecodeUtils.decode(model.getLa()),
				DecodeUtils.decode(model.getLo()));
		mapTextView.setText(Html.fromHtml(map));
		String keyword = String.format(getString(R.string.my_shop_key),
				DecodeUtils.decode(model.getKeyword()));
		keyTextView.setText(Html.fromHtml(keyword));
		// The detail label gets an empty value because the description itself is rendered in the
		// WebView below.
		String details = String.format(getString(R.string.my_shop_detail), "");
		detailTextView.setText(Html.fromHtml(details));
		// The decoded description is wrapped by AssetUtils.getNewWebContent and loaded as UTF-8
		// HTML with an empty base URL.
		webView.loadDataWithBaseURL("", AssetUtils.getNewWebContent(context,
				DecodeUtils.decode(model.getShopdesc())), "text/html", "utf-8",
				"");
		WebSettings settings = webView.getSettings();
		settings.setDefaultFontSize(14);
	}

	/**
	 * 消息处理，更新界面
	 */
	private Handler handler = new Handler() {
		// The handler is created as a field of the activity, so it runs on the activity's UI
		// thread. This is where views may be touched after the worker thread finishes.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null model means the fetch or parse produced nothing. A model that exists but
				// reports isEmpty means the user has no shop, which is shown with the myshop_none
				// text and image.
				if (model == null) {
					onFirstLoadDataFailed();
				} else {
					if (model.isEmpty()) {
						onFirstLoadNoData(R.string.myshop_none,
								R.drawable.selector_img_addgoods_none);
					} else {
						onFirstLoadSuccess();
						setValuesByModel();
						// Photo grid is filled only when photos exist; with none, the grid is
						// cleared.
						if (list != null && list.size() != 0) {
							LoggerUtils.i("xiao", "size==" + list.size());
							// A new adapter is built on every successful load instead of the old
							// one being updated.
							adapter = new PersonalShopGridAdapter(context, list);
							gridView.setAdapter(adapter);
						} else {
							adapter = null;
							gridView.setAdapter(null);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 通过店铺id查询店铺信息方法
	 * 
	 */
	private void getShopInfoModel() {
		// Each call starts a new thread with no cancellation. Fields are assigned before the
		// message is sent, so the handler sees this run's model and list.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ShopDataManage.getShopInfoModel(idstr, user_id);
				LoggerUtils.i("chen", "id==" + idstr + "==userid==" + user_id
						+ "====" + result);
				// The reply is parsed using the "code" and "result" keys. The handler treats a
				// null result as a failed load.
				model = ModelUtils.getModel("code", "result",
						ShopInfoModel.class, result);
				if (model != null && !model.isEmpty()) {
					list = model.getPhotostr();
				}
				Message msg = handler.obtainMessage();
				// 0 is the only message code the handler acts on.
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

}
