/*
 * Shows a paged news list under a banner pager. getNewsList fetches a page's rows and top banners
 * on a worker thread and posts them to a main-looper handler, which builds the list on page one
 * and appends to it on later pages. Pull-to-refresh restarts at page one and bumps loadSerial so
 * older results are dropped. Stopping a scroll at the end of a full 30-row page requests the next
 * page. Row and banner clicks open the details screen with the chosen id, and the top button
 * offers three contribute screens.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.adapter.NewsRecomListAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.data.NewsDataManage;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.imp.OnWindowImageClickListener;
import com.pelsatra.zx.app.xining.model.HouseImageModel;
import com.pelsatra.zx.app.xining.model.NewsListModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.pelsatra.zx.app.xining.view.TextViewPager;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 资讯——兴昌界面
 * 
 */
public class NewsXinchangActivity extends MainBaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

	private TextViewPager viewPager;

	private RefreshListView listView;

	private NewsRecomListAdapter adapter;

	private View footerView, headerView;

	private List<NewsListModel> list, tempList;

	private List<NewsListModel> imageModels;

	/**
	 * Page to request next; page 1 makes the handler rebuild the list, adapter and banner instead
	 * of appending.
	 */
	private int pageIndex = 1;
	/**
	 * Row count of the last page received; 30 marks a full page, which allows a further page to be
	 * requested.
	 */
	private int pageCount = 0;
	/** Bumped by each pull-to-refresh so results of loads started before it are dropped. */
	private int loadSerial = 0;

	/**
	 * Position just past the last visible data row, set in onScroll and compared with the adapter
	 * count to detect the list end.
	 */
	private int visibleCount = 0;
	/** 区域id */
	private String areaIDStr;
	/** 页码 */
	private String pageStr;
	/** 类别id */
	private String classIDStr;

	private List<HouseImageModel> imageList;

	private ArrayList<String> smallList;

	private ArrayList<String> bigList;

	/**
	 * Runs on the main looper, so list, adapter and views are touched only here; the worker thread
	 * only posts what 0 with the rows, banners, page and load number it fetched.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Done before the what and serial checks, so the spinner and refresh indicator stop
			// even when a stale result is discarded.
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// Example: a page-2 load starts with serial 0, then a refresh bumps the serial to
				// 1; the page-2 reply still carries 0 and is ignored.
				if (msg.arg2 != loadSerial) {
					break;
				}
				Object[] data = (Object[]) msg.obj;
				tempList = (List<NewsListModel>) data[0];
				// Zero on failure, so a failed page is treated like an empty last page when
				// deciding on the footer.
				pageCount = tempList == null ? 0 : tempList.size();
				// Fewer than 30 rows means no page follows; for example, 12 rows removes the
				// loading footer.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}

				if (tempList == null) {
					// arg1 carries the requested page number, and 1 marks the first load.
					if (msg.arg1 == 1) {
						onFirstLoadDataFailed();
					} else {
						listView.removeFooterView(footerView);
					}
					// 获取不到数据
				} else {
					if (tempList.size() == 0) {
						if (msg.arg1 == 1) {
							// 第一次加载数据 没有数据的情况
							onFirstLoadNoData();
						} else {
							TipUtils.showToast(context, R.string.no_more_data);
						}
					} else {
						if (msg.arg1 == 1) {
							// 第一次加载数据并且有数据的情况
							onFirstLoadSuccess();
							// A new list and adapter let a refresh replace the old rows rather
							// than add to them.
							list = new ArrayList<NewsListModel>();
							list.addAll(tempList);
							adapter = new NewsRecomListAdapter(context, list);
							// The footer is shown only after a full first page, since only then
							// can more rows exist.
							if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
								listView.addFooterView(footerView);
							}
							listView.setAdapter(adapter);

							imageModels = (List<NewsListModel>) data[1];
							imageList = new ArrayList<HouseImageModel>();
							if (imageModels == null || imageModels.size() == 0) {
								viewPager.setVisibility(View.GONE);
							} else {
								for (int i = 0; i < imageModels.size(); i++) {
									HouseImageModel model = new HouseImageModel();

									LoggerUtils.i("xiao", "listsize==" + imageModels.size());
									String photo = imageModels.get(i).getNewsImage();
									if (photo != null && !TextUtils.isEmpty(photo.trim())) {

										LoggerUtils.i("xiao", "photo==" + photo);
										// Expects three comma-separated parts in the order source,
										// big, thumb. Any other count leaves the model empty, but
										// it is still added so pager positions keep matching
										// imageModels.
										String image[] = photo.split(",");
										if (image.length == 3) {
											model.setBig_img(image[1]);
											model.setSource_img(image[0]);
											model.setThumb_img(image[2]);

										}
									}
									imageList.add(model);
								}
								LoggerUtils.i("xiao", "size==" + imageList.size());
								// Thumb and source addresses are decoded into smallList and
								// bigList in the same order as imageList.
								for (HouseImageModel m : imageList) {
									// 针对接口传来的图片网址进行解密
									smallList.add(DecodeUtils.decode(m.getThumb_img()));
									Log.i("xiao", "image url is=====" + m.getThumb_img() + "===" + m.getBig_img());
									bigList.add(DecodeUtils.decode(m.getSource_img()));
								}
								viewPager.setDataToAdapter(imageList);
							}

						} else {
							// Later pages extend the existing list, and the current adapter is
							// told to redraw.
							list.addAll(tempList);
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void initListeners() {
		moreBaseTextView.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		viewPager.setOnWindowImageClickListener(new OnWindowImageClickListener() {

			@Override
			public void onWindowImageClick(int position) {
				Intent intent = new Intent(context, NewsDetailsActivity.class);
				// position indexes imageModels, which must still match the imageList handed to the
				// pager; imageModels is replaced only together with the pager's data on a first page.
				intent.putExtra("id", imageModels.get(position).getId());
				startActivity(intent);
			}
		});

		// The first load starts only after the listeners are set, with pageIndex still 1.
		getNewsList();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(Config.getLoginName());

		moreBaseTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
				R.drawable.selector_iv_news_cameral), null, null, null);

		// The header is attached here, before the handler sets any adapter on the list.
		listView.addHeaderView(headerView);
		// These two lists are created once and only appended to by the handler.
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
	}

	@Override
	protected void initView() {

		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));

		View view = View.inflate(context, R.layout.activity_news_xinchang, null);
		listView = (RefreshListView) view.findViewById(R.id.rlv_news_xc_data);
		footerView = View.inflate(context, R.layout.footer_view, null);
		headerView = View.inflate(context, R.layout.include_news_header_textviewpage, null);
		viewPager = (TextViewPager) headerView.findViewById(R.id.tvp_news_list_photo);

		float width = ScreenUtils.getScreenWidth(this);
		// The banner height is 7/16 of the screen width; for example, 1080 px wide gives 7 * 1080
		// / 16 = 472.5, stored as 472.
		LinearLayout.LayoutParams lpViewPager = new LinearLayout.LayoutParams((int) width, (int) (7 * width / 16));

		viewPager.setLayoutParams(lpViewPager);

		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Reloads whatever page pageIndex currently names.
		getNewsList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			finish();
			break;
		case R.id.tv_base_top_more:
			ArrayList<String> texts = new ArrayList<String>();
			// The array order must match the positions 0, 1 and 2 handled below.
			List<String> publishList = Arrays.asList(getResources().getStringArray(R.array.news_publish_list));

			WindowUtils.showPublishWindow(topBaseLayout, publishList, new OnPublishItemClickListener() {

				@Override
				public void onPublishItemClick(int position) {
					switch (position) {
					case 0:
						Intent intent = new Intent(NewsXinchangActivity.this, NewsContributeActivity.class);
						startActivity(intent);
						break;
					case 1:
						Intent arIntent = new Intent(NewsXinchangActivity.this, NewsArticleContributeActivity.class);
						startActivity(arIntent);

						break;
					case 2:
						Intent voIntent = new Intent(NewsXinchangActivity.this, NewsVoiceContributeActivity.class);
						startActivity(voIntent);

						break;
					}
				}
			});

			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header rows first, so with one header, position 1 maps to row 0.
		// The bounds check ignores clicks on the header, on the footer or before any data.
		int index = position - listView.getHeaderViewsCount();
		if (list == null || index < 0 || index >= list.size()) {
			return;
		}
		Intent intent = new Intent(this, NewsDetailsActivity.class);
		intent.putExtra("id", list.get(index).getId());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// The serial is raised before the load starts, so the new load carries the new number and
		// earlier replies are dropped.
		loadSerial++;
		pageIndex = 1;
		getNewsList();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Requests the next page only if the last page was full, the last data row is visible and
		// scrolling has stopped.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getNewsList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Example: first visible 5, 8 visible, one header and one footer give 5 + 8 - 1 - 1 = 11,
		// the position after the last shown data row.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	private void getNewsList() {
		// Page and serial are copied now, so a later refresh or scroll cannot change the tags this
		// request reports.
		final int page = pageIndex;
		final int serial = loadSerial;
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String pageNo = page + "";
				pageStr = pageNo;
				areaIDStr = "1";
				LoggerUtils.i("xiao", "pageStr==" + pageStr + "==areaIDStr==" + areaIDStr + "==classIDStr=="
						+ classIDStr);

				String result = NewsDataManage.getNewsList(pageNo, classIDStr, areaIDStr);

				LoggerUtils.i("xiao", "result==" + result);
				// Rows come from the "code" and "result" keys. Banners come from the "topcode" and
				// "topnews" keys of a second request for the same page.
				List<NewsListModel> rows = ModelUtils.getModelList("code", "result", NewsListModel.class, result);
				List<NewsListModel> banners = ModelUtils.getModelList("topcode", "topnews", NewsListModel.class,
						NewsDataManage.getNewsList(pageNo, classIDStr, areaIDStr));

				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = page;
				msg.arg2 = serial;
				// Rows sit at index 0 and banners at index 1, the order in which the handler reads
				// them back.
				msg.obj = new Object[] { rows, banners };
				handler.sendMessage(msg);
			}
		}).start();
	}
}
