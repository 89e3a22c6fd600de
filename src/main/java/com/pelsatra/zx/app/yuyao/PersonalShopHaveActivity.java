/*
 * Shows the current user's shop details. The shop id and user id are read from stored user params,
 * and the shop info is fetched on a background thread. When the fetch finishes, message 0 goes to
 * a handler on the UI thread, which shows a failed, no-data or success state. On success it fills
 * the labels, the WebView description and the photo grid. The worker thread writes the shared
 * fields model and list, and the handler and click handler read them. The fetch starts from
 * initListeners and again from onLoad, which runs on every onResume.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.adapter.PersonalShopGridAdapter;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.model.ShopInfoImageModel;
import com.pelsatra.zx.app.yuyao.model.ShopInfoModel;
import com.pelsatra.zx.app.yuyao.utils.AssetUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.AtMostGridView;

import java.util.List;

/**
 * 我的店铺页面
 */
public class PersonalShopHaveActivity extends MainBaseActivity implements View.OnClickListener {

	/**
	 * 标题
	 */
	private TextView titleTextView;
	/**
	 * 时间
	 */
	private TextView adddateTextView;
	/**
	 * 店铺名称
	 */
	private TextView nameTextView;
	/**
	 * 店铺类型
	 */
	private TextView classTextView;
	/**
	 * 营业状态
	 */
	private TextView stateTextView;
	/**
	 * 营业时间
	 */
	private TextView dateTextView;
	/**
	 * 店铺所在地区
	 */
	private TextView areaTextView;
	/**
	 * 联系方式
	 */
	private TextView phoneTextView;
	/**
	 * 坐标地图
	 */
	private TextView mapTextView;
	/**
	 * 店铺关键词
	 */
	private TextView keyTextView;
	/**
	 * 店铺详情
	 */
	private TextView detailTextView;
	/**
	 * 编辑店铺
	 */
	private TextView editTextView;
	/**
	 * 物品管理
	 */
	private TextView goodsTextView;

	/**
	 * 店铺详情内容
	 */
	private WebView webView;
	/**
	 * 店铺照片
	 */
	private AtMostGridView gridView;
	/**
	 * 店铺详情数据
	 */
	private ShopInfoModel model;
	/**
	 * 适配器
	 */
	private PersonalShopGridAdapter adapter;

	/**
	 * 店铺id
	 */
	private String idstr = "";
	/**
	 * 个人用户id
	 */
	private String user_id = "";

	/**
	 * 状态
	 */
	private String state;
	/**
	 * Photos of the shop. This is only reassigned when the fetched model is non-null and not
	 * empty, so otherwise it keeps the value from an earlier fetch.
	 */
	private List<ShopInfoImageModel> list;

	@Override
	protected void initListeners() {
		editTextView.setOnClickListener(this);
		goodsTextView.setOnClickListener(this);
		errorImageView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(this);
		// The fetch reads idstr and user_id, which hold their "" defaults until initValues assigns
		// them.
		getShopInfoModel();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_shop);
		resetTopWithDrawable(R.drawable.selector_tv_top_publish);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The left margin pushes the publish button into the last quarter of the screen. With a
		// 1080 px width it is 1080 / 4 * 3 = 810 px. The integer division happens first, so a
		// width of 1079 gives 269 * 3 = 807 px.
		rp.setMargins(ScreenUtils.getScreenWidth(context) / 4 * 3, DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5));
		moreBaseLayout.setLayoutParams(rp);
		moreBaseTextView.setText(R.string.shop_publish_voice);
		moreBaseTextView.setTextSize(14.0f);
		idstr = UserInfoUtils.getUserParam(context, "shop_id");
		// A missing or empty param becomes "0", so the request always gets a non-empty id. The
		// same applies to user_id below.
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
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_personal_shop, null);
		titleTextView = (TextView) view.findViewById(R.id.tv_my_shop_title);
		adddateTextView = (TextView) view.findViewById(R.id.tv_my_shop_add_date);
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
		// Reloading on every resume refreshes the data after the user comes back from the edit,
		// goods or publish screens.
		onLoad();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_more:
			Intent intent = new Intent(this, ShopVoiceActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_my_shop_edit:
			Intent shopintent = new Intent(this, ShopMyShopEditActivity.class);
			// putExtra only accepts this because ShopInfoModel is Serializable or Parcelable, so
			// the edit screen gets the model as it was last fetched.
			shopintent.putExtra("model", model);
			startActivity(shopintent);
			break;
		case R.id.tv_my_shop_goods:
			Intent goodsintent = new Intent(this, ShopMyGoodsListActivity.class);
			goodsintent.putExtra("shopid", model.getId());
			startActivity(goodsintent);
			break;
		case R.id.img_layout_loadding_error:
			// The error image only opens the publish screen in the "no shop" state, where a model
			// was parsed but is empty. After a failed load (model null) a tap does nothing here.
			if (model != null && model.isEmpty()) {
				Intent shopPublishIntent = new Intent(this, PublishShopActivity.class);
				startActivity(shopPublishIntent);
			}
			break;
		}
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getShopInfoModel();
	}

	/**
	 * The handler is created while the activity is being built, so it is bound to the UI thread's
	 * looper. That lets handleMessage touch views after the worker thread posts to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null model means the request or the parsing produced no model, so the base
				// failure state is shown.
				if (model == null) {
					onFirstLoadDataFailed();
					break;
				}
				if (model.isEmpty()) {
					onFirstLoadNoData(R.string.myshop_none, R.drawable.selector_img_addgoods_none);
					break;
				}
				onFirstLoadSuccess();
				setValuesByModel();
				// With no photos, the grid keeps whatever adapter it already had.
				if (list == null || list.size() == 0) {
					break;
				}
				LoggerUtils.i("xiao", "size==" + list.size());
				// Each successful load builds a new adapter over the current list rather than
				// updating the old one.
				adapter = new PersonalShopGridAdapter(context, list);
				gridView.setAdapter(adapter);
				break;
			}
		};
	};

	/**
	 * 请求数据设置
	 */
	private void setValuesByModel() {
		// The shop name is shown both in the top bar and as the page title.
		titleBaseTextView.setText(DecodeUtils.decode(model.getShopname()));
		titleTextView.setText(DecodeUtils.decode(model.getShopname()));
		// Each label is a format string from resources, filled with a decoded field and rendered
		// through Html.fromHtml, so the resource text can carry HTML markup.
		String addtate = String.format(getString(R.string.my_shop_add_date), DecodeUtils.decode(model.getAdd_time()));
		adddateTextView.setText(Html.fromHtml(addtate));
		String name = String.format(getString(R.string.my_shop_name), DecodeUtils.decode(model.getShopname()));
		nameTextView.setText(Html.fromHtml(name));
		String classname = String.format(getString(R.string.my_shop_class), DecodeUtils.decode(model.getClass_name()));
		classTextView.setText(Html.fromHtml(classname));

		String stateString = model.getOpenstate();
		// Only "0" and "1" are mapped to a text. Any other value leaves state as it was after an
		// earlier load, or null before any.
		if (stateString.equals("0")) {
			state = String.format(getString(R.string.my_shop_state), getString(R.string.my_shop_open_now));
		} else if (stateString.equals("1")) {
			state = String.format(getString(R.string.my_shop_state), getString(R.string.my_shop_open_normal));
		}
		stateTextView.setText(Html.fromHtml(state));
		String date = String.format(getString(R.string.my_shop_date), DecodeUtils.decode(model.getOpentime()));
		dateTextView.setText(Html.fromHtml(date));
		String area = String.format(getString(R.string.my_shop_area), DecodeUtils.decode(model.getArea_name()));
		areaTextView.setText(Html.fromHtml(area));
		String phone = String.format(getString(R.string.my_shop_phone), DecodeUtils.decode(model.getShopphone()));
		phoneTextView.setText(Html.fromHtml(phone));
		// The map label takes two values: the decoded getLa value first, then the decoded getLo
		// value.
		String map = String.format(getString(R.string.my_shop_map), DecodeUtils.decode(model.getLa()),
				DecodeUtils.decode(model.getLo()));
		mapTextView.setText(Html.fromHtml(map));
		String keyword = String.format(getString(R.string.my_shop_key), DecodeUtils.decode(model.getKeyword()));
		keyTextView.setText(Html.fromHtml(keyword));
		// Only the label is shown here, filled with an empty string. The actual description goes
		// into the WebView below.
		String details = String.format(getString(R.string.my_shop_detail), "");
		detailTextView.setText(Html.fromHtml(details));
		// The decoded description is passed through AssetUtils.getNewWebContent and loaded as
		// UTF-8 HTML with an empty base URL.
		webView.loadDataWithBaseURL("", AssetUtils.getNewWebContent(context, DecodeUtils.decode(model.getShopdesc())),
				"text/html", "utf-8", "");
		WebSettings settings = webView.getSettings();
		settings.setDefaultFontSize(14);
	}

	/**
	 * 获得店铺详情
	 */
	private void getShopInfoModel() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request runs on a separate thread, so it never blocks the UI thread.
				String result = ShopDataManage.getShopInfoModel(idstr, user_id);
				LoggerUtils.i("chen", "id==" + idstr + "==userid==" + user_id + "====" + result);
				// The raw response is parsed into a ShopInfoModel using the "code" and "result"
				// keys. A null result is what the handler treats as failure.
				model = ModelUtils.getModel("code", "result", ShopInfoModel.class, result);
				if (model != null && !model.isEmpty()) {
					list = model.getPhotostr();
				}
				// The message carries no payload. The handler reads the model and list fields that
				// were set just before this.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

}
