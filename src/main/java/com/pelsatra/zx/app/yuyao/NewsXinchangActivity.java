/*
 * Shows a paged news list with pull-to-refresh and a header image carousel, and opens a detail
 * screen for any tapped row or carousel image. initView must run before initValues, which attaches
 * the header it builds. getNewsList fetches a page on a worker thread and stores the page, the
 * carousel items and the page size in fields. It then posts message 0 to the handler, which
 * updates the list, adapter, footer and carousel on the UI thread. pageIndex, pageCount, loading
 * and visibleCount decide when onScrollStateChanged asks for the next page.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.adapter.NewsRecomListAdapter;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.data.NewsDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.OnWindowImageClickListener;
import com.pelsatra.zx.app.yuyao.model.HouseImageModel;
import com.pelsatra.zx.app.yuyao.model.NewsListModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.pelsatra.zx.app.yuyao.view.TextViewPager;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新闻列表，顶部为头图轮播
 */
public class NewsXinchangActivity extends MainBaseActivity implements View.OnClickListener,AbsListView.OnScrollListener,RefreshListView.OnRefreshListener,
	AdapterView.OnItemClickListener
{
	private RefreshListView listView;
	private TextViewPager viewPager;
	
	/**
	 * Carousel news items, replaced only when page 1 is fetched; the carousel click position
	 * indexes straight into this list.
	 */
	private List<NewsListModel> imageModels;
	private List<HouseImageModel> imageList;
	
	/**
	 * All rows loaded so far across pages; the adapter is built over this list, so appending to it
	 * and notifying shows new pages.
	 */
	private List<NewsListModel> list;
	/**
	 * Rows of the latest page, written by the worker thread and read by the handler after message
	 * 0 arrives.
	 */
	private List<NewsListModel> tempList;
	private NewsRecomListAdapter adapter;
	
	private View headerView;
	private View footerView;
	
	private String pageStr;
	private String areaIDStr;
	/**
	 * One-based page number sent with each request; page 1 means rebuild rather than append.
	 */
	private int pageIndex=1;
	/**
	 * Size of the last fetched page; exactly 30 is treated as a full page, so another page may
	 * exist.
	 */
	private int pageCount = 0;
	/**
	 * Data rows counted up to the last visible one, with header and footer views excluded.
	 */
	private int visibleCount=0;
	/**
	 * True while a fetch is in flight, so scrolling cannot start a second one.
	 */
	private boolean loading = false;
	private String classIDStr;
	
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	
	@Override
	protected void initListeners()
	{
		moreBaseTextView.setOnClickListener(this);
		
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		viewPager.setOnWindowImageClickListener(new OnWindowImageClickListener()
		{
			@Override
			public void onWindowImageClick(int position)
			{
				Intent intent = new Intent(context,NewsDetailsActivity.class);
				intent.putExtra("id", imageModels.get(position).getId());
				startActivity(intent);
			}
		});
		
		getNewsList();
	}

	@Override
	protected void initValues()
	{
		titleBaseTextView.setText(Config.getLoginName());
		moreBaseTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.selector_iv_news_cameral), null, null, null);
		// Header is added here, before the handler sets any adapter on the list.
		listView.addHeaderView(headerView);
		smallList = new ArrayList<String>();
		bigList =new ArrayList<String>();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void initView()
	{
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_news_xinchang, null);
		listView = (RefreshListView)view.findViewById(R.id.rlv_news_xc_data);
		
		footerView = View.inflate(context, R.layout.footer_view, null);
		headerView = View.inflate(context, R.layout.include_news_header_textviewpage, null);
		
		viewPager = (TextViewPager)headerView.findViewById(R.id.tvp_news_list_photo);
		float width = ScreenUtils.getScreenWidth(this);
		// Carousel height is 7/16 of the screen width, e.g. 1080 px wide gives (int)(1080*7/16) =
		// 472 px.
		LinearLayout.LayoutParams lpViewPager = new LinearLayout.LayoutParams((int)width,(int)(width*7/16));
		viewPager.setLayoutParams(lpViewPager);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		containerBaseLayout.addView(view,lp);
	}
	
	@Override
	protected void onLoad()
	{
		super.onLoad();
		// Fetches again using whatever pageIndex currently holds.
		getNewsList();
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.tv_base_top_back:
			finish();
			break;
		case R.id.tv_base_top_more:
			ArrayList<String> tList = new ArrayList<String>();
			List<String> publishList = Arrays.asList(getResources().getStringArray(R.array.news_publish_list));
			WindowUtils.showPublishWindow(topBaseLayout, publishList, new OnPublishItemClickListener()
			{
				@Override
				public void onPublishItemClick(int position)
				{
					// Positions follow the order of the news_publish_list string array shown in
					// the window.
					switch(position)
					{
					case 0: // for news
					{
						Intent intent = new Intent(NewsXinchangActivity.this,NewsContributeActivity.class);
						startActivity(intent);
						
						break;
					}
					case 1: // for article
					{
						Intent arIntent = new Intent(NewsXinchangActivity.this,NewsArticleContributeActivity.class);
						startActivity(arIntent);
						break;
					}
					case 2: // for voice
					{
						Intent voIntent = new Intent(NewsXinchangActivity.this,NewsVoiceContributeActivity.class);
						startActivity(voIntent);
						break;
					}
					}
				}
			});
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		Intent intent = new Intent(this,NewsDetailsActivity.class);
		// List positions include header views, so with one header a tap at position 1 maps to row
		// 0; taps on the header or footer fall outside the range and are ignored.
		int index = position - listView.getHeaderViewsCount();
		if(list == null || index < 0 || index >= list.size())
		{
			return;
		}
		intent.putExtra("id", list.get(index).getId());
		startActivity(intent);
	}

	@Override
	public void onRefresh()
	{
		// Going back to page 1 makes the handler replace the list and adapter instead of
		// appending.
		pageIndex = 1;
		
		getNewsList();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Loads the next page only after a full page, when no fetch is running, the scroll has
		// stopped and visibleCount matches the adapter count. For example, first visible 25 plus 7
		// visible minus 1 header and 1 footer gives 30, which matches 30 rows.
		if(pageCount == 30 && !loading)
		{
			if(visibleCount == adapter.getCount())
			{
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					pageIndex = pageIndex + 1;
					
					getNewsList();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
	{
		listView.setFirstVisibleItem(firstVisibleItem);
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() 
				- listView.getFooterViewsCount();
	}
	
	private void getNewsList()
	{
		// Set on the calling thread, before the worker starts, so the guard holds at once.
		loading = true;
		new Thread(new Runnable()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void run()
			{
				pageStr = "" + pageIndex;
				areaIDStr = "1";
				LoggerUtils.i("xiao", "pageStr==" + pageStr + "==areaIDStr==" + areaIDStr + 
						"==classIDStr==" + classIDStr);
				String result = NewsDataManage.getNewsList(pageStr,classIDStr,areaIDStr);
				LoggerUtils.i("xiao", "result==" + result);
				
				// Rows are parsed from the "result" field of the response, together with its
				// "code" field.
				tempList = ModelUtils.getModelList("code","result",
						NewsListModel.class, result);
				
				// 带头图的数据
				if("1".equals(pageStr))
				{
					imageModels = ModelUtils.getModelList("topcode", "topnews",
							NewsListModel.class, 
							NewsDataManage.getNewsList(pageStr,classIDStr,areaIDStr));
				}
				
				// A response that cannot be parsed counts as an empty page, so paging stops.
				pageCount = tempList ==  null?0:tempList.size();
				
				// Hands control to the handler; every worker run ends with message 0.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Each reply first ends the progress dialog and the refresh state and clears loading,
			// whatever the outcome.
			dismissProgressDialog();
			listView.onRefreshComplete();
			loading = false;
			
			switch(msg.what)
			{
			case 0:
			{
				// A short page means there is no next page, so the loading footer is taken away.
				if(pageCount < 30)
				{
					if(listView.getFooterViewsCount() > 0)
					{
						listView.removeFooterView(footerView);
					}
				}
				
				// Null means parsing failed: on page 1 the failure state is shown, on later pages
				// only the footer goes.
				if(tempList == null)
				{
					if(pageIndex == 1)
					{
						onFirstLoadDataFailed();
					}
					else
					{
						listView.removeFooterView(footerView);
					}
				}
				else
				{
					if(tempList.size() == 0)
					{
						if(pageIndex == 1)
						{
							onFirstLoadNoData();
						}
						else
						{
							TipUtils.showToast(context, R.string.no_more_data);
						}
					}
					else
					{
						// The first page builds a new list and adapter; later pages append to the
						// existing list.
						if(pageIndex == 1)
						{
							onFirstLoadSuccess();
							
							list = new ArrayList<NewsListModel>();
							list.addAll(tempList);
							adapter = new NewsRecomListAdapter(context, list);
							
							// A full first page adds the footer as a sign that more rows can load.
							if(pageCount == 30)
							{
								if(listView.getFooterViewsCount() == 0)
								{
									listView.addFooterView(footerView);
								}
							}
							
							listView.setAdapter(adapter);
							
							// VIEWPAGE数据
							imageList = new ArrayList<HouseImageModel>();
							// Every carousel item yields one HouseImageModel, left empty when its
							// image field lacks exactly three parts.
							if(null != imageModels && imageModels.size()!=0)
							{
									for(int i=0;i<imageModels.size();i++){
									HouseImageModel model = new HouseImageModel();
									LoggerUtils.i("xiao","listsize=="+imageModels.size());
									String photo = imageModels.get(i).getNewsImage();
									if(photo!=null && !TextUtils.isEmpty(photo.trim()))
									{
										LoggerUtils.i("xiao","photo=="+photo);
										// A value "a,b,c" gives source a, big b and thumb c.
										String[] image = photo.split(",");
										if(image.length==3)
										{
											model.setBig_img(image[1]);
											model.setSource_img(image[0]);
											model.setThumb_img(image[2]);
										}
									}
									imageList.add(model);
									}
									
									LoggerUtils.i("xiao","size=="+imageList.size());
									// Thumbnail and source URLs are decoded into parallel lists,
									// one entry per carousel image.
									for(HouseImageModel m:imageList){
										smallList.add(DecodeUtils.decode(m.getThumb_img()));
										Log.i("xiao", "image url is=====" + m.getThumb_img() + "===" + m.getBig_img());
										bigList.add(DecodeUtils.decode(m.getSource_img()));
									}
									viewPager.setDataToAdapter(imageList);
							}
							else
							{
								// With no carousel items the pager is hidden and the list starts
								// right below it.
								viewPager.setVisibility(View.GONE);
							}
						}
						else
						{
							list.addAll(tempList);
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}
			}
		}
	};
}
