/*
 * Loads the used-car category list on a worker thread and shows it as a grid of tappable cells,
 * three per row. The worker stores its result in the shared list field, then sends message 0 to
 * the handler. The handler runs on the main thread, picks the failed, empty or success state and,
 * on success, builds the rows. Tapping a cell opens OldCarListActivity with that cell's category
 * id. onLoad runs the same fetch again.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.data.SecondHandDataManage;
import com.pelsatra.zx.app.xining.model.CarTypeModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

@SuppressLint("HandlerLeak") 
public class OldCarTypeActivity extends MainBaseActivity implements OnClickListener{

	private LinearLayout typeLayout;
	/**
	 * Written by the worker thread and read only after message 0 arrives; null stands for a failed
	 * request.
	 */
	private List<CarTypeModel> list;
	/**
	 * Created with the activity on the main thread, so this handler's messages run there and it
	 * may safely change views.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				//判断集合是否为空,如果为空加载失败,如果长度为0执行加载无数据
				if (list == null) {
					// A null list means the request failed, while a list of no more than the two
					// dropped entries means it succeeded with no types.
					onFirstLoadDataFailed();
				}else if(list.size() <= 2){
					onFirstLoadNoData();
				}else{
					onFirstLoadSuccess();
					// Runs only when the list has more than two entries, so after it drops the
					// first two at least one remains.
					addCarTypeToUI();
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void initValues() {
		getCarTypeList();
	}

	@Override
	protected void initView() {
		//是否需要显示顶部描述信息
		topBaseLayout.removeAllViews();
		//container:每个实例化界面的父视图
		View view =View.inflate(context, R.layout.activity_old_car, null);
		//根据xml初始化控件
		typeLayout = (LinearLayout) view.findViewById(R.id.ll_car_type);
		//把代表实例化ＵＩ的视图添加到容器
		containerBaseLayout.addView(view);
	}
	
	/**
	 * 重写加载数据方法
	 */
	protected void onLoad() {
		super.onLoad();
		getCarTypeList();
	}
	
	/**
	 * 获取二手车类型集合
	 */
	private void getCarTypeList() {
		// The network call runs off the main thread, and views are changed only after the handler
		// receives the message.
		new Thread(new Runnable() {
			public void run() {
				//获取网络中二手车类型数据并且封装成集合
				list = ModelUtils.getModelList("code", "Result", CarTypeModel.class, SecondHandDataManage.getOldCarClass());
				Log.i("anan", "===" + list);
				//发送handler消息更新ＵＩ
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * 根据不同的二手车类型动态添加到UI
	 */
	protected void addCarTypeToUI() {
		//去掉前两项
		list.remove(0);
		// Drops the first two entries the service returns, so a list of at most two items leaves
		// nothing to show.
		if (!list.isEmpty()) {
			list.remove(0);
		}
		
		// Rows are the item count divided by three, rounded up: 7 items give 7 / 3 = 2 plus 1 for
		// the remainder, so 3 rows, while 6 items give exactly 2.
		int count = 0;
		//计算线性布局显示行数
		if (list.size() % 3 == 0) {
			count = list.size() / 3;
		}else{
			count = (list.size() / 3) +1;
		}
		// Each row spans the screen width minus 20dp and each cell gets a third of it. For
		// example, on a 1080px screen where 20dp comes to 60px, rows are 1020px and cells 340px.
		int len = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20);
		//定义线性布局参数对象
		LayoutParams lp = new LayoutParams(len, LayoutParams.WRAP_CONTENT);
		//定义文本显示参数
		LayoutParams lt = new LayoutParams(len/3, LayoutParams.WRAP_CONTENT);
		
		//循环添加线性布局显示文本
		for (int i = 0; i < count; i++) {
			//定义内部线性布局
			LinearLayout layout = new LinearLayout(context);
			//设置显示方向
			layout.setOrientation(LinearLayout.HORIZONTAL);
			//设置参数
			layout.setLayoutParams(lp);
			//循环添加文本到线性布局右侧
			for (int j = i*3; j < ((i+1)*3 > list.size() ? list.size() : (i+1) * 3); j++) {
				//定义每个markLayout中TextView
				TextView textView = new TextView(context);
				// The inner loop stops at the list size, so with 7 items the last row holds only
				// index 6.
				Log.i("chen", "二手车列别===" + DecodeUtils.decode(list.get(j).getClassname()));
				textView.setText(DecodeUtils.decode(list.get(j).getClassname()));
				//设置颜色
				textView.setTextColor(getResources().getColor(R.color.black_dim));
				//设置对其方式
				textView.setGravity(Gravity.CENTER);
				//设置文字大小
				textView.setTextSize(14);
				//设置内边距
				textView.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10));
				//设置单行显示
				textView.setSingleLine(true);
				//设置属性
				textView.setLayoutParams(lt);
				//设置背景
				textView.setBackgroundResource(R.drawable.selector_tv_house_type);
				//设置tag
				textView.setTag(list.get(j).getOldcarclassid());
				//设置监听
				textView.setOnClickListener(this);
				layout.addView(textView);
			}
			// A thin divider goes only between rows, never after the last one.
			typeLayout.addView(layout);
			//判断是否为最后一个,不是最后一个就添加线
			if (i != count-1) {
				//定义每个分隔线
				TextView textView = new TextView(context);
				//定义分隔线的属性
				LayoutParams child = new LayoutParams(len, DensityUtils.dip2px(context, 0.5f));
				//设置属性
				textView.setLayoutParams(child);
				//设置颜色
				textView.setBackgroundColor(getResources().getColor(R.color.house_type_select));
				//添加分隔线
				typeLayout.addView(textView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the category cells carry a tag, which holds the category id. The dividers get
		// neither a tag nor a listener, and the id goes to the list screen as the string extra
		// "type".
		if (v.getTag() != null) {
			Intent intent = new Intent(this,OldCarListActivity.class);
			intent.putExtra("type", v.getTag().toString());
			startActivity(intent);
		}
		
	}


}
