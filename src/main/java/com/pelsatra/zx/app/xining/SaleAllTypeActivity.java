/*
 * Shows all sale categories grouped under their top-level parents. getSaleAllType fetches the
 * class list on a worker thread, sorts it, and groups children under the parents whose pid is "0".
 * It then fills sortModels and posts message 0. The handler picks the failed, empty or success
 * state from list, and on success addViewByData builds each group: a coloured header, then a
 * bordered block of buttons three to a row. Tapping a button opens SaleListActivity with the id,
 * decoded name and sibling list carried in its view tags.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.model.SaleClassModel;
import com.pelsatra.zx.app.xining.model.SaleClassSortModel;
import com.pelsatra.zx.app.xining.model.ShopClassModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 特卖分类页面
 * 
 */
public class SaleAllTypeActivity extends MainBaseActivity implements View.OnClickListener
{
	private View						view;
	private LinearLayout				parentLayout;
	private List<SaleClassModel>		list;
	private LinearLayout				typeLayout;
	/**
	 * Group headers cycle through these colours by index: group i uses colors[i % 5], so the sixth
	 * group reuses the first colour.
	 */
	private String[]					colors		=
														{
		"#E2834A", "#50B41F", "#8462AC", "#778590", "#E1B64F"																};
	/**
	 * One entry per top-level class, in the order met after sorting; built by the worker thread
	 * before message 0 is sent.
	 */
	private List<SaleClassSortModel>	sortModels;
	
	private Handler						handler		= new Handler()
													{
		
														public void handleMessage(Message msg)
														{
															super.handleMessage(msg);
															dismissProgressDialog();
															switch (msg.what)
															{
																case 0:
																	// null means the request or parse failed, and an
																	// empty list means no classes. The choice looks at
																	// list, not at the grouped sortModels.
																	if (list == null)
																	{
																		onFirstLoadDataFailed();
																	}
																	else
																	{
																		if (list.size() == 0)
																		{
																			onFirstLoadNoData();
																		}
																		else
																		{
																			onFirstLoadSuccess();
																			addViewByData();
																		}
													
																	}
													
																	break;
																default:
																	break;
															}
														};
													};
	
	@Override
	protected void initListeners()
	{
		// Starts the first fetch; onLoad runs the same fetch again.
		getSaleAllType();
	}
	
	@Override
	protected void initValues()
	{
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
			.getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.sale_type);
		
	}
	
	@Override
	protected void initView()
	{
		view = View.inflate(context, R.layout.activity_special_sale_type, null);
		parentLayout = (LinearLayout) view.findViewById(R.id.ll_sale_parent);
		containerBaseLayout.addView(view);
		
	}
	@Override
	protected void onLoad()
	{
		super.onLoad();
		getSaleAllType();
	}
	@Override
	public void onClick(View arg0)
	{
		// Only category buttons carry tag_id, so views without it are ignored.
		if (arg0.getTag(R.id.tag_id) != null)
		{
			@SuppressWarnings("unchecked")
			List<ShopClassModel> subclassList = (List<ShopClassModel>) arg0.getTag(R.id.tag_list);
			Intent intent = new Intent();
			// Passes type "1", the clicked class id, its decoded name and the whole child list of
			// its group.
			intent.putExtra("type", "1");
			intent.putExtra("classIDStr", arg0.getTag(R.id.tag_id).toString());
			intent.putExtra("name", arg0.getTag(R.id.tag_name).toString());
			intent.putExtra("list", (Serializable) subclassList);
			intent.setClass(SaleAllTypeActivity.this, SaleListActivity.class);
			startActivity(intent);
		}
	}
	
	private void addViewByData()
	{
		
		// Each button is a third of the screen width minus 20dp. Example: a 1080px screen at 3x
		// density gives 1080-60=1020, so each cell is 340px.
		int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		for (int i = 0; i < sortModels.size(); i++)
		{
			TextView nameTextView = new TextView(context);
			nameTextView.setTextSize(16);
			nameTextView.setTextColor(Color.parseColor(colors[i % colors.length]));
			nameTextView.setText(URLDecoder.decode(sortModels.get(i).getName()));
			nameTextView.setPadding(0, DensityUtils.dip2px(context, 10), 0, 0);
			parentLayout.addView(nameTextView);
			
			List<SaleClassModel> models = sortModels.get(i).getList();
			if (models == null || models.size() == 0)
			{
				
				continue;
			}
			// The field is replaced for each group that has children; groups with none get only
			// their header.
			typeLayout = new LinearLayout(context);
			typeLayout.setOrientation(LinearLayout.VERTICAL);//设置为纵向 	
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, DensityUtils.dip2px(context, 5), 0, 0);
			typeLayout.setLayoutParams(params);
			typeLayout.setBackgroundResource(R.drawable.info_bg);

			parentLayout.addView(typeLayout);
		
			// 计算出来应该有多少行
			int count = 0;
			// Row count is the ceiling of size/3: 6 models give 2 rows, and 7 give 7/3+1 = 3 rows.
			if (models.size() % 3 == 0)
			{
				count = models.size() / 3;
			}
			else
			{
				count = models.size() / 3 + 1;
			}
			LoggerUtils.i("xiao", "count==" + count);
			for (int j = 0; j < count; j++)
			{
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// 添加每行的组件
				for (int k = j * 3; k < ((j + 1) * 3 > models.size() ? models.size() : (j + 1) * 3); k++)
				{
					
					// Row j covers indices j*3 up to, but not including, min((j+1)*3, size). With
					// 7 models the last row holds only index 6.
					SaleClassModel model = models.get(k);
					TextView textView = new TextView(context);
					textView.setLayoutParams(lp);
					textView.setGravity(Gravity.CENTER);
					textView.setTextSize(14);
					textView.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10));
					textView.setSingleLine(true);
					textView.setOnClickListener(this);
					textView.setTag(R.id.tag_id, model.getId());
					textView.setTag(R.id.tag_name, DecodeUtils.decode(model.getClassname()));
					// Every button in a group holds the same models list, which onClick forwards
					// as "list".
					textView.setTag(R.id.tag_list, models);
					textView.setBackgroundResource(R.drawable.selector_tv_house_type);
					textView.setTextColor(getResources().getColor(R.color.black_dim));
					textView.setText(URLDecoder.decode(model.getClassname()));
					linearLayout.addView(textView);

				}
				typeLayout.addView(linearLayout);
				// 判断是否要添加下横线
				if (j != count - 1)
				{
					// A 0.5dp divider goes between rows only, never after the last row.
					TextView textView = new TextView(context);
					LinearLayout.LayoutParams child = new LinearLayout.LayoutParams(width,
						DensityUtils.dip2px(context, 0.5F));
					
					textView.setLayoutParams(child);
					textView.setBackgroundColor(getResources().getColor(R.color.house_type_select));

					typeLayout.addView(textView);
				}
			}
		}
	}
	
	// 获取所有的分类集合
	private void getSaleAllType()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// 查询所有的， 父类是 0 ，子类随便
				String pid_str = "";
				String data = SaleDataManage.getGroupClassList(pid_str);
				list =
					ModelUtils.getModelList("code", "result", SaleClassModel.class,
						data);
				LoggerUtils.i("chen", "list==" + list);
				if (list != null)
				{
					// 对list进行重新排序
					Collections.sort(list);
					// sortModels is created only when the list was parsed; the handler reads it
					// only in that case.
					sortModels = new ArrayList<SaleClassSortModel>();
					LinkedHashMap<String, SaleClassSortModel> map = new LinkedHashMap<String, SaleClassSortModel>();
					for (SaleClassModel model : list)
					{
						// A pid of "0" marks a top-level class; it becomes a group keyed by its
						// own id.
						if (model.getPid().equals("0"))
						{
							// 将1级数据存入 sortModel
							SaleClassSortModel sortModel = new SaleClassSortModel();
							sortModel.setName(model.getClassname());
							sortModel.setList(new ArrayList<SaleClassModel>());
							map.put(model.getId(), sortModel);
						}
						else
						{
							// 不是1级数据，按照父类的ID添加在对应的分类里
							SaleClassSortModel sortModel = map.get(model.getPid());
							// A child whose parent id has no group yet in the map is dropped, so
							// children shown depend on parents coming first in sorted order.
							if (sortModel != null)
							{
								LoggerUtils.i("chen", "sortModel==" + sortModel + "==model==" + model);
								sortModel.getList().add(model);
							}
						}
					}
					// 合并数据,将map里面的数据取出 放入 sortModels 中
					Set<String> keyset = map.keySet();
					// LinkedHashMap iterates in insertion order, so the groups keep the sorted
					// order of their parents.
					Iterator<String> iterator = keyset.iterator();
					while (iterator.hasNext())
					{
						String next = iterator.next();
						SaleClassSortModel sortModel = map.get(next);
						sortModels.add(sortModel);
					}
				}
				// Message 0 is sent whether or not parsing succeeded; the handler checks list to
				// tell the cases apart.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
