/*
 * Collects the vehicle details for a traffic-violation query, restores the last values saved
 * through UserInfoUtils, and opens the result screen with a ready-built GET URL. initView must run
 * before initValues and initListeners because both use the views it looks up in the inflated
 * layout. Tapping the area label opens ServeSupportCityActivity for a result. onActivityResult
 * then updates the area, the plate prefix and the city code, and shows or hides the engine-number
 * and class-number rows. Tapping query runs checkEdit; only when nothing is missing does queryNow
 * read the fields, save them and pass the URL on.
 */
package com.pelsatra.zx.app.xining;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ServeIllegalQueryActivity extends MainBaseActivity implements View.OnClickListener
{
	private TextView areaTextView,queryTextView,downTextView,headTextView;
	private EditText carnumEditText,gearEditText,classEditText;
	private ImageView questionImageView;
	private LinearLayout gearnumLayout,classnumLayout;
	
	/**
	 * These start as empty strings and are replaced by saved values in initValues; queryNow reads
	 * the three edit fields again before each query, so the text on screen at tap time is what
	 * gets sent.
	 */
	private String carnumStr = "",gearStr = "";
	/**
	 * citycode and abbr are never read from a view: they change only from the saved values or from
	 * the area picker's result.
	 */
	private String citycode = "",abbr = "",classno = "";//请求网络的参数
	
	
	@Override
	protected void initListeners()
	{
		downTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
		queryTextView.setOnClickListener(this);
		headTextView.setOnClickListener(this);
		questionImageView.setOnClickListener(this);
	}

	@Override
	protected void initValues()
	{
		// Both optional rows start hidden and are shown below only when a saved engine or class
		// number exists, so rows filled in on an earlier query reappear on the next visit.
		classnumLayout.setVisibility(View.GONE);
		gearnumLayout.setVisibility(View.GONE);
		String cityname = UserInfoUtils.getUserParam(context, "cityname");
		areaTextView.setText(cityname);
		
		citycode = UserInfoUtils.getUserParam(context, "citycode");//默认城市编号
		carnumEditText.setText(UserInfoUtils.getUserParam(context, "carnumStr"));
		carnumStr = UserInfoUtils.getUserParam(context, "carnumStr");
		gearEditText.setText(UserInfoUtils.getUserParam(context, "gearStr"));
		gearStr =  UserInfoUtils.getUserParam(context, "gearStr");
		classEditText.setText(UserInfoUtils.getUserParam(context, "classno"));
		classno = UserInfoUtils.getUserParam(context, "classno");
		
		//车牌号的省份简称
		headTextView.setText(UserInfoUtils.getUserParam(context, "abbr"));
		abbr = UserInfoUtils.getUserParam(context, "abbr");
		
		//在加载信息的时候判断当前的城市需要引擎号和车辆识别号的时候显示
		if(!TextUtils.isEmpty(classno))
		{
			classnumLayout.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(gearStr))
		{
			gearnumLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initView()
	{
		titleBaseTextView.setText(getResources().getString(R.string.illegal_query));
		onFirstLoadSuccess();
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_illegal_query, null);
		areaTextView = (TextView) view.findViewById(R.id.tv_car_area);
		queryTextView = (TextView) view.findViewById(R.id.tv_query);
		downTextView = (TextView) view.findViewById(R.id.tv_download);
		carnumEditText = (EditText) view.findViewById(R.id.et_car_num);
		gearEditText = (EditText) view.findViewById(R.id.et_gear_num);
		headTextView = (TextView) view.findViewById(R.id.tv_car_num_head);
	
		questionImageView = (ImageView) view.findViewById(R.id.iv_question);
		gearnumLayout = (LinearLayout) view.findViewById(R.id.ll_gearnum);
		classnumLayout = (LinearLayout) view.findViewById(R.id.ll_classnum);
		classEditText = (EditText) view.findViewById(R.id.et_class_num);
		containerBaseLayout.addView(view);
	}
	
	/**
	 * 页面中的控件点击事件
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_car_area:
			// 地区选择界面
			Intent intent = new Intent(this, ServeSupportCityActivity.class);
			// Request code 1 is not checked in onActivityResult, which acts on the result code
			// alone.
			startActivityForResult(intent, 1);
			break;

		case R.id.tv_query:
			// 违章查询
			if (!checkEdit())
			{
				// checkEdit returns true when something is missing and has already shown a toast
				// for it, so the query only starts when it returns false.
				queryNow();
			}
			break;
			
		case R.id.iv_question:
			//车辆信息的帮助提示
			showTipDialog();
			break;
		}
	}
	
	/**
	 * 点击问号，弹出帮助信息框
	 */
	private void showTipDialog()
	{
		// A new dialog is built on every tap; touching outside it closes it, and its only content
		// is the car_info image.
		Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		dialog.setCanceledOnTouchOutside(true);
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.car_info);
		dialog.setContentView(imageView);
		dialog.show();
	}
	
	/**
	 * 针对不同的结果返回当前选中的车辆相关信息
	 * requestCode 请求码
	 * resultCode 结果码
	 * data 获取想要的结果。然后让其在当前界面显示而已
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, whatever the request code; a cancelled picker leaves every
		// field and row as it was.
		switch (resultCode)
		{
		case RESULT_OK:
			
			//对省份城市进行赋值
			if(TextUtils.isEmpty(data.getStringExtra("cityname")))
			{
				// An empty or missing name blanks the label instead of keeping the old area.
				areaTextView.setText("");
			}else
			{
				areaTextView.setText(data.getStringExtra("cityname"));//省份城市赋值
			}
			
			if(TextUtils.isEmpty(data.getStringExtra("abbr")))
			{
				headTextView.setText("");
				abbr = "";
			}else
			{
				headTextView.setText(data.getStringExtra("abbr"));//车牌号的省份简称赋值
				// An empty abbr clears both the label and the prefix the request sends.
				abbr = data.getStringExtra("abbr");
			}
			
			if(TextUtils.isEmpty(data.getStringExtra("citycode")))
			{
				// Clearing citycode here means the next query sends an empty city parameter rather
				// than the previous city.
				citycode = "";
			}else
			{
				citycode = data.getStringExtra("citycode");//省份城市编号赋值
			}
			
			Log.i("anan", "engineno==="+data.getStringExtra("engineno"));
			
			// Only the presence of engineno matters here: its value is not copied into gearStr or
			// the edit field. It only decides whether the engine-number row is shown, which in
			// turn makes checkEdit require that field.
			if(!TextUtils.isEmpty(data.getStringExtra("engineno")))
			{
				Log.i("anan", "have engineno");
				gearnumLayout.setVisibility(View.VISIBLE);
			}else
			{
				gearnumLayout.setVisibility(View.GONE);
			}
			
			Log.i("anan", "classno==="+data.getStringExtra("classno"));
			// The same rule applies to classno and the class-number row.
			if (!TextUtils.isEmpty(data.getStringExtra("classno"))) 
			{
				Log.i("anan", "have class");
				classnumLayout.setVisibility(View.VISIBLE);
			} else
			{
				classnumLayout.setVisibility(View.GONE);
			}
			
			break;
		}
	}
	

	/**
	 * 查询
	 */
	private void queryNow()
	{
		// The three typed values are read from the views at tap time, not taken from what
		// initValues loaded.
		carnumStr = carnumEditText.getText().toString();
		gearStr = gearEditText.getText().toString();
		classno = classEditText.getText().toString();
		String cityname = areaTextView.getText().toString();
		// Each parameter is URL-encoded on its own; hphm joins the province abbreviation and the
		// typed plate, e.g. abbr "A" and plate "12345" give hphm "A12345". Engine and class
		// numbers are sent even when their rows are hidden, as whatever the fields hold, possibly
		// empty.
		String query = com.pelsatra.zx.app.xining.constant.ConstantParam.JUHE_URL + "wz/query?city="+ encodeParam(citycode)+ "&hphm=" +encodeParam(abbr+ carnumStr) +"&engineno="+encodeParam(gearStr)+"&classno="+encodeParam(classno)+"&key=YOUR_JUHE_API_KEY";
	
		// Saving happens before the result screen opens, so initValues restores these values next
		// time even if the query fails.
		UserInfoUtils.saveIll(context, cityname, citycode, abbr, carnumStr, gearStr, classno);// 保存信息
		//日志中不输出key
		Log.i("anan", "query==="+query.substring(0, query.indexOf("&key=")));
		Intent intent = new Intent(this, ServeInllegalResultActivity.class);
		intent.putExtra("query", query);
		startActivity(intent);//页面跳转
	}

	/**
	 * Uses UTF-8 form encoding, so a space becomes "+" and non-ASCII characters become percent
	 * escapes. String.valueOf turns a null argument into the text "null" instead of throwing.
	 * UTF-8 is always supported, so the catch only rewraps the checked exception.
	 */
	private static String encodeParam(String value)
	{
		try
		{
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 验证车型信息是否完整，如果不完整为true,完整为false
	 * @return 信息不完整时返回true
	 */
	private Boolean checkEdit()
	{
		// Checks run in a fixed order (plate, area, engine number, class number) and stop at the
		// first gap, so each tap shows at most one toast.
		boolean flag = false;
		if (TextUtils.isEmpty(carnumEditText.getText().toString()))
		{
			flag = true;
			TipUtils.showToast(context, R.string.car_num_empty);
			return flag;
		}
		
		if (TextUtils.isEmpty(areaTextView.getText().toString()))
		{
			flag = true;
			TipUtils.showToast(context, R.string.area_empty);
			return flag;
		}
		
		// isShown is true only when the row and all its ancestors are visible, so a hidden engine
		// row never blocks the query even if its field is empty.
		if (gearnumLayout.isShown() && TextUtils.isEmpty(gearEditText.getText().toString()))
		{
			flag = true;
			TipUtils.showToast(context, R.string.gear_num_empty);
			return flag;
		}
		
		if (classnumLayout.isShown() && TextUtils.isEmpty(classEditText.getText().toString()))
		{
			flag = true;
			TipUtils.showToast(context, R.string.class_num_empty);
			return flag;
		}

		return flag;
	}
}
