/*
 * Shows one news class as a pull-to-refresh list with a pager of top images in its header, filled
 * first from a local cache and then from the network. When the page becomes visible,
 * setUserVisibleHint reads cached rows through NewsInfoManager. If rows of this class exist,
 * setCacheValues shows them and then calls getNewsList; otherwise getNewsList runs straight away.
 * getNewsList fetches a page on a background thread into tempList, imageModels and pageCount, then
 * posts message 1 to the handler. The handler replaces or extends the list, rebuilds the header
 * images through getImage, and writes the rows to the cache when isCache is set. isFirst and
 * isLoading gate getNewsList, so a new request starts only while none is loading.
 */
package com.pelsatra.zx.app.xining.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.NewsDetailsActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.adapter.NewsRecomListAdapter;
import com.pelsatra.zx.app.xining.data.NewsDataManage;
import com.pelsatra.zx.app.xining.imp.OnWindowImageClickListener;
import com.pelsatra.zx.app.xining.manager.NewsInfoManager;
import com.pelsatra.zx.app.xining.model.HouseImageModel;
import com.pelsatra.zx.app.xining.model.NewsInfoModel;
import com.pelsatra.zx.app.xining.model.NewsListModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.view.TextViewPager;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own item click, pull-to-refresh and scroll listener; onCreateView registers all
 * three on the list.
 */
public class NewsListFragment extends Fragment implements AdapterView.OnItemClickListener,
		RefreshListView.OnRefreshListener, AbsListView.OnScrollListener {
	private RefreshListView listView;
	private NewsRecomListAdapter adapter;
	private List<NewsListModel> list;
	private View footerView;
	private View headerView;
	/**
	 * Page number sent to the server, starting at 1; page 1 replaces the list and later pages are
	 * appended to it.
	 */
	private int pageIndex = 1;
	/**
	 * Row count of the last fetched page, or of the cached list; 30 marks a full page, after which
	 * another page may follow.
	 */
	private int pageCount = 0;
	/**
	 * Position just past the last visible data row, with header and footer rows left out; onScroll
	 * sets it.
	 */
	private int visibleCount = 0;
	private String areaIDStr = "";
	private String classIDStr = "";
	private boolean isVisible = false;
	/**
	 * When true, the next response the handler takes is written to the cache, and the flag is
	 * cleared.
	 */
	private boolean isCache = false;
	private NewsInfoManager manager;
	private List<NewsInfoModel> cacheList;
	private List<HouseImageModel> imageList;
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	/**
	 * Page parsed by the background thread: null means nothing could be parsed, empty means the
	 * server returned no rows.
	 */
	private List<NewsListModel> tempList;
	/**
	 * Top news for the header pager, taken from a page 1 response or rebuilt from the cache.
	 */
	private List<NewsListModel> imageModels;
	/**
	 * getNewsList starts a request only while this is true; the background thread flips it back.
	 */
	private boolean isFirst = true;
	private TextViewPager viewPager;
	private Dialog progressDialog;
	private TextView contentTextView;
	/**
	 * Set when the view or fragment is destroyed, so setCacheValues rebuilds the adapter on the
	 * new list view.
	 */
	private boolean isDestory = false;
	/**
	 * When set, the next cache write goes through manager.delete for this class instead of
	 * manager.insert.
	 */
	private boolean isDelete = false;
	private boolean isLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("yuan", "onCreateView");
		Log.i("yuan", "isdestory ===" + isDestory + "====" + list);
		View view = inflater.inflate(R.layout.activity_news_recommend_fragment,
				null);
		listView = (RefreshListView) view.findViewById(R.id.lv_news_re_data);
		footerView = View.inflate(getActivity(), R.layout.footer_view, null);
		headerView = View.inflate(getActivity(),
				R.layout.include_news_header_textviewpage, null);
		viewPager = (TextViewPager) headerView.findViewById(R.id.tvp_news_list_photo);
		float w = ScreenUtils.getScreenWidth(getActivity());
		// Height is 7/16 of the screen width; a 1080 px wide screen gives 1080 * 7 / 16 = 472.5,
		// cast to 472 px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) w, (int) (w * 7 / 16));
		viewPager.setLayoutParams(lp);
		listView.addHeaderView(headerView);
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		viewPager.setOnWindowImageClickListener(new OnWindowImageClickListener() {
			@Override
			public void onWindowImageClick(int position) {
				 Intent intent = new Intent(getActivity(),NewsDetailsActivity.class);
				 // position indexes imageModels directly, so the pager must hold its images in the
				 // same order as imageModels.
				 intent.putExtra("id", imageModels.get(position).getId());
				 startActivity(intent);
			}
		});
		return view;
	}
	protected void showProgressDialog() {
		if (progressDialog == null) {
			// Style, layout and view id are looked up by name at run time through SystemUtils.
			int albetia_dialog = SystemUtils.getResourceID(getActivity(),
					"albetia_dialog", "style");
			Activity parent = getActivity();
			// Climbs to the outermost parent activity and builds the dialog on it, not on this
			// fragment's own activity.
			while (parent.getParent() != null) {
				parent = parent.getParent();
			}
			progressDialog = new Dialog(parent, albetia_dialog);
			int dialog_albetia_custom = SystemUtils.getResourceID(getActivity(),
					"dialog_albetia_custom", "layout");
			View view = View.inflate(getActivity(), dialog_albetia_custom, null);

			int tv_dialog_content = SystemUtils.getResourceID(getActivity(),
					"tv_dialog_content", "id");
			contentTextView = (TextView) view.findViewById(tv_dialog_content);
			progressDialog.setContentView(view);
			contentTextView.setText(R.string.loadding);

		}
		// The dialog is built once and shown again on each later call.
		progressDialog.show();
	}

	/**
	 * Takes the results that getNewsList posts from its thread: it closes the dialog, ends the
	 * refresh animation and clears isLoading before reading the page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			listView.onRefreshComplete();
			isLoading = false;
			switch (msg.what) {
			case 1:
				// A page shorter than 30 rows is the last one, so the load-more footer is taken
				// off.
				if (pageCount < 30
						&& listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// A null page 1 shows a network error; a null later page only drops the footer.
				if (tempList == null) {
					if (pageIndex == 1) {
						TipUtils.showToast(getActivity(), R.string.net_error);
					}else {
						listView.removeFooterView(footerView);
					}
				} else if (tempList.size() == 0) {
					if (pageIndex == 1) {
						TipUtils.showToast(getActivity(), R.string.no_data);
					} else {
						TipUtils.showToast(getActivity(),
								R.string.no_more_data);
					}
				} else {
					// Page 1 builds a new list and adapter; the footer is added only when that
					// page is full.
					if (pageIndex == 1) {
						list = new ArrayList<NewsListModel>();
						list.addAll(tempList);
						adapter = new NewsRecomListAdapter(getActivity(), list);
						if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					} else {
						list.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
					getImage();
				}
				// Each cached row carries its class id plus the same joined top-image and top-id
				// strings.
				if(isCache){
					isCache = false;
					List<NewsInfoModel> dataList = new ArrayList<NewsInfoModel>();
					if (list!= null && list.size()>0) {
						for(int i = 0;i<list.size();i++){
							NewsInfoModel model = new NewsInfoModel();
							NewsListModel m = list.get(i);
							model.setClassId(classIDStr);
							model.setNewsId(m.getId());
							model.setNewsImage(m.getNewsImage());
							model.setTitle(m.getTitle());
							model.setBiref(m.getBiref());
							model.setCommentNum(m.getCommentNum());
							String photo = "";
							String newsId = "";
							if (imageModels != null && imageModels.size() > 0) {
								for(int j =0;j<imageModels.size();j++){
									 NewsListModel model1 = imageModels.get(j);
									 // Each entry is put in front: images A then B give "B|A|",
									 // and the last character is cut to leave "B|A"; ids are
									 // joined with commas the same way.
									 photo =  model1.getNewsImage()+"|"+photo;
									 newsId =  model1.getId()+","+newsId;
								}
								photo = photo.substring(0,photo.length() -1);
									newsId = newsId.substring(0,newsId.length()-1);
							}
							model.setTopImage(photo);
							model.setTopId(newsId);
							dataList.add(model);
						}
					}
					// After a pull to refresh, rows go to manager.delete only when this page
					// parsed and the cache held rows; otherwise this pass writes nothing.
					if(isDelete){
						Log.i("xiao", "tempList==" + tempList);
						isDelete = false;
						if (tempList != null && cacheList != null && cacheList.size() > 0) {
							manager.delete(classIDStr, dataList);
						}
					}else {
						manager.insert(dataList);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	// 刷新加载
	public void onRefresh() {
		LoggerUtils.i("NewsListFragment", "isFirst==" + isFirst);
		// A pull to refresh made while no request is running starts again from page 1 and asks
		// for the cache of this class to be replaced.
		if (!isLoading) {
			isFirst = true;
			isCache = true;
			isDelete = true;
			pageIndex = 1;
			getNewsList();
		}
	}

	// 滑动监听
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (adapter == null) {
			return;
		}
		Log.i("xiao", "pageCount==" + pageCount + "==" + visibleCount + "=="
				+ adapter.getCount());
		// Loads the next page only when the last page was full, the last data row is on screen,
		// scrolling has stopped and nothing is loading; with 30 rows, visibleCount must reach 30.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == SCROLL_STATE_IDLE && !isLoading) {
			isFirst = true;
			pageIndex++;
			getNewsList();
		}
	}

	// 滑动监听
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Example: first visible 25, 7 visible items, one header and one footer give 25 + 7 - 1 -
		// 1 = 30.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions count the header, so one header maps position 1 to list.get(0); header
		// and footer taps are ignored.
		if (position > listView.getHeaderViewsCount() - 1
				&& position < listView.getCount() - listView.getFooterViewsCount()) {
			NewsListModel model = list.get(position
					- listView.getHeaderViewsCount());
			Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
			intent.putExtra("id", model.getId());
			startActivity(intent);
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i("yuan", "setUserVisibleHint==");
		// Needs a "classIDStr" argument; runs on every visibility change and builds a new
		// cacheList and manager each time.
		classIDStr = getArguments().getString("classIDStr");
		isVisible = isVisibleToUser;
		cacheList = new ArrayList<NewsInfoModel>();
		manager = new NewsInfoManager(getActivity());
		if (isVisible) {
			isVisible = !isVisible;
			// Cache data arrives through the listener, and only this callback decides between
			// cache and network.
			manager.getCacheNews(new NewsInfoManager.OnGetDataListener() {
				@Override
				public void onGetDataFinish(ArrayList<NewsInfoModel> news) {
					cacheList.addAll(news);
					if (cacheList != null && cacheList.size() != 0) {
						list = new ArrayList<NewsListModel>();
						imageList = new ArrayList<HouseImageModel>();
						imageModels = new ArrayList<NewsListModel>();
						String posi ="";
						for(int i  =0;i<cacheList.size();i++){
							NewsInfoModel model = cacheList.get(i);
							// Keeps only rows of this class; posi ends as the index of the last
							// matching row, whose top strings feed the pager.
							if(model.getClassId().equals(classIDStr)){
								posi = i+"";
									NewsListModel m = new NewsListModel();
									m.setBiref(model.getBiref());
									m.setCommentNum(model.getCommentNum());
									m.setId(model.getNewsId());
									m.setTitle(model.getTitle());
									m.setNewsImage(model.getNewsImage());
									list.add(m);
							}
						}
						if (!TextUtils.isEmpty(posi)) {
							int position = Integer.valueOf(posi);
							String photo = cacheList.get(position).getTopImage();
							String topid = cacheList.get(position).getTopId();
							if (photo != null && !TextUtils.isEmpty(photo.trim())) {
								// Splits the strings joined in the handler; photos and topids are
								// paired by index, so both need the same count.
								String[] photos = photo.split("\\|");
								String[] topids = topid.split(",");
								if (photos.length > 0) {
									for (int j = 0; j < photos.length; j++) {
										NewsListModel model1 = new NewsListModel();
										model1.setNewsImage(photos[j]);
										model1.setId(topids[j]);
										imageModels.add(model1);
										HouseImageModel model2 = new HouseImageModel();
										// An image entry holds source, big and thumb addresses
										// separated by commas; only three-part entries reach
										// imageList, though imageModels gets every one.
										String[] s = photos[j].split(",");
										if (s.length == 3) {
											model2.setBig_img(s[1]);
											model2.setSource_img(s[0]);
											model2.setThumb_img(s[2]);
											imageList.add(model2);
										}
									}

								}
							}
						}
						// The cache holds no rows of this class, so page 1 is fetched and written
						// to the cache.
						if(list.size()==0){
							isCache = true;
							isFirst = true;
							showProgressDialog();
							getNewsList();
						}else {
							// The list now holds the cached rows, so the adapter is built again on
							// it and paging starts over from page 1.
							adapter = null;
							pageIndex = 1;
							showProgressDialog();
							setCacheValues();
						}
					}else {
						// The cache is empty, so page 1 is fetched and written to the cache.
						isCache = true;
						isFirst = true;
						showProgressDialog();
						getNewsList();
					}
				}
			});
			Log.i("NewsListFragment", "isvisible----" + isVisible+"=="+isFirst);
		}
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("yuan", "onActivityCreated");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("yuan", "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("yuan", "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestory = true;
		Log.i("yuan", "onDestroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isDestory = true;
		Log.i("yuan", "onDestroyView");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i("yuan", "onDetach");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("yuan", "onPause");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("yuan", "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("yuan", "onStop");
	}

	public void onResume() {
		super.onResume();
		Log.i("yuan", "onResume");
	};

	/**
	 * 新闻列表
	 */
	private void getNewsList() {
		// isFirst is set false on the request thread, so repeated calls do not start a second
		// request.
		if (isFirst && !isLoading) {
			isLoading = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					isFirst = !isFirst;
					// The area id sent is always "0".
					areaIDStr = "0";
					String result = NewsDataManage.getNewsList(pageIndex + "",
							classIDStr, areaIDStr);
					tempList = ModelUtils.getModelList("code", "result",
							NewsListModel.class, result);
					// Top news are read only from a non-empty page 1; later pages keep the earlier
					// imageModels.
					if (pageIndex == 1 && tempList != null && tempList.size() > 0) {
						imageModels = ModelUtils.getModelList("topcode", "topnews",
								NewsListModel.class, result);
						
					}
					pageCount = tempList == null ? 0 : tempList.size();
					// Message 1 is the only case the handler acts on.
					handler.sendMessage(handler.obtainMessage(1));
				}
			}).start();
		}
	}

	private synchronized void setCacheValues() {
		Log.i("xiao", "setCacheValues==");
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The list is rebuilt from the cache only when no adapter exists or the view was
		// destroyed.
		if (adapter == null || isDestory) {
			if (isDestory) {
				isDestory = false;
			}
			if (imageList != null && imageList.size() > 0) {
				viewPager.setVisibility(View.VISIBLE);
				viewPager.setDataToAdapter(imageList);
		} else {
			viewPager.setVisibility(View.GONE);
		}
		
			if (list != null && list.size() > 0) {
				pageCount = list == null ? 0 : list.size();
				Log.i("xiao", "pageCount==" + pageCount+"=="+listView.getFooterViewsCount());
				adapter = new NewsRecomListAdapter(getActivity(), list);
				if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
				listView.setAdapter(adapter);
			}
		}
		// Page 1 is then asked from the network; getNewsList starts it only if isFirst is true and
		// nothing is loading.
		getNewsList();
	}
	/**
	 * Builds imageList from imageModels; an image not made of three comma-separated parts is added
	 * as an empty model, and each decoded thumbnail and source address is appended to smallList
	 * and bigList.
	 */
	private void getImage() {
		imageList = new ArrayList<HouseImageModel>();
		if(imageModels==null || imageModels.size()==0){
			viewPager.setVisibility(View.GONE);
		}else {
			for(int i=0;i<imageModels.size();i++){
				HouseImageModel model = new HouseImageModel();
				String photo = imageModels.get(i).getNewsImage();
				if (photo != null && !TextUtils.isEmpty(photo.trim())) {
					String[] photos = photo.split(",");
					if (photos.length == 3) {
						model.setBig_img(photos[1]);
						model.setSource_img(photos[0]);
						model.setThumb_img(photos[2]);
					}
				}
				imageList.add(model);
			}
			for (HouseImageModel model : imageList) {
				smallList.add(DecodeUtils.decode(model.getThumb_img()));
				bigList.add(DecodeUtils.decode(model.getSource_img()));
			}
			viewPager.setVisibility(View.VISIBLE);
			viewPager.setDataToAdapter(imageList);
		}
		
	}
}
