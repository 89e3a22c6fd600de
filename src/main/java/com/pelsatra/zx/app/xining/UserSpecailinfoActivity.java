/*
 * Shows the details of one published item, whose id comes in the "id" intent extra, and lets the
 * user edit or delete it. Loading and deleting each run `CountryDataManage` calls on a new
 * background thread. The worker stores its result in the shared `model` or `code` field first,
 * then posts message 0 or 1, so the handler reads those fields on the main thread. Details are
 * reloaded from `initValues`, `onResume` and `onLoad`. Deleting only starts after the user
 * confirms in a dialog.
 */
package com.pelsatra.zx.app.xining;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.UserSpecailinfoGridAdapter;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.model.CarImageModel;
import com.pelsatra.zx.app.xining.model.CountrySpecialDetialModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class UserSpecailinfoActivity extends MainBaseActivity implements View.OnClickListener {
	/**
	 * Record id sent to both the fetch and the delete calls; it is never null after `initValues`,
	 * because a missing or empty extra is replaced by "".
	 */
	private String SpecialtyIDStr = "";
	private TextView nameTextView, locationTextView, linkmanTextView,
			phoneTextView, intrudTextView, titleTextView, timeTextView,
			deletTextView, fixTextView;
	private AtMostGridView gridView;
	private UserSpecailinfoGridAdapter adapter;
	private List<CarImageModel> list;
	/**
	 * Response code of the last delete, written by the worker thread before it posts message 1 and
	 * read only in the handler.
	 */
	private int code;
	/**
	 * Parsed details, written by the fetch worker before it posts message 0; it is null when
	 * parsing fails.
	 */
	private CountrySpecialDetialModel model;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 means a detail fetch finished and message 1 means a delete finished; any
			// other value is ignored.
			switch (msg.what) {
			case 0:
				// Picks one of three screen states: a null model shows the load-failed state, an
				// empty model shows the no-data state, and anything else shows the content and
				// fills the views.
				if (model == null) {
					onFirstLoadDataFailed();
				} else if (model.isEmpty()) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					setValuesByModel();
				}
				break;
			case 1:
				switch (code) {
				// A code of 100 means the delete worked. The list screen is opened and this one
				// finishes, so Back does not return to the deleted item.
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					Intent intent = new Intent(UserSpecailinfoActivity.this,
							UserSpecaliListActivity.class);
					startActivity(intent);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.famousman_have);
					break;
				// A code of -1 shows the network-error toast. Any code not listed, like 101, shows
				// the fix-fail text.
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	protected void initListeners() {
		deletTextView.setOnClickListener(this);
		fixTextView.setOnClickListener(this);
	}

	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		SpecialtyIDStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(SpecialtyIDStr)) {
			SpecialtyIDStr = "";
		}
		// The same fetch also runs on resume and on reload, so fields changed in the edit screen
		// show up when the user comes back.
		getspecailinfo();

	}

	protected void initView() {
		View view = View.inflate(context, R.layout.activity_user_specailinfo,
				null);
		titleTextView = (TextView) view.findViewById(R.id.tv_user_man_name);
		timeTextView = (TextView) view.findViewById(R.id.tv_user_publishtime);
		gridView = (AtMostGridView) view.findViewById(R.id.gv_user_manimag);
		nameTextView = (TextView) view.findViewById(R.id.tv_specail_name);
		locationTextView = (TextView) view.findViewById(R.id.tv_user_location);
		linkmanTextView = (TextView) view.findViewById(R.id.tv_user_linkman);
		phoneTextView = (TextView) view.findViewById(R.id.tv_user_phone);
		intrudTextView = (TextView) view.findViewById(R.id.tv_user_man_intrud);
		deletTextView = (TextView) view.findViewById(R.id.tv_user_delet);
		fixTextView = (TextView) view.findViewById(R.id.tv_user_fix);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Reload asked for by the base activity, for example after a failed first load.
		getspecailinfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getspecailinfo();
	}

	private void getspecailinfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = CountryDataManage
						.countrySpecialtyGetModel(SpecialtyIDStr);
				Log.i("appdebug", "获取到的特产的详情是===" + result);
				// Parsed with the "code" and "Result" keys. Message 0 is sent whatever the
				// outcome, and the handler sorts success from failure.
				model = ModelUtils.getModel("code", "Result",
						CountrySpecialDetialModel.class, result);

				handler.sendEmptyMessage(0);
				Log.i("appmodel", "model====" + model);
			}
		}).start();
	}

	private void deleteSpecail() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String data = CountryDataManage
						.deleteSpecialyInfo(SpecialtyIDStr);
				// The code is derived from the raw response here so that the handler only has to
				// branch on an int.
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private void setValuesByModel() {
		list = new ArrayList<CarImageModel>();
		// The empty list made on the line before is replaced at once by the model's image list,
		// which then backs the grid adapter.
		list = model.getImagePath();
		adapter = new UserSpecailinfoGridAdapter(context, list);
		gridView.setAdapter(adapter);
		// Every field is URL-decoded before display, so a stored "a+b%20c" is shown as "a b c".
		// The formatted strings go through `Html.fromHtml`, so markup in the string resources is
		// rendered.
		titleBaseTextView.setText(URLDecoder.decode(model.getTitle()));
		titleTextView.setText(URLDecoder.decode(model.getTitle()));
		String time = String.format(context.getString(R.string.user_man_publishtime), URLDecoder.decode(model.getAddTime()));
		timeTextView.setText(Html.fromHtml(time));

		String name = String.format(context.getString(R.string.specail_name), URLDecoder.decode(model.getTitle()));
		nameTextView.setText(Html.fromHtml(name));

		// The location format takes two decoded values, in the order `getLa` then `getLo`.
		String location = String.format(context.getString(R.string.location_num), URLDecoder.decode(model.getLa()), URLDecoder.decode(model.getLo()));
		locationTextView.setText(Html.fromHtml(location));

		String linkman = String.format(context.getString(R.string.specail_linkman), URLDecoder.decode(model.getContact()));
		linkmanTextView.setText(Html.fromHtml(linkman));

		String phone = String.format(context.getString(R.string.sepcail_phonenumber), URLDecoder.decode(model.getContactPhone()));
		phoneTextView.setText(Html.fromHtml(phone));

		intrudTextView.setText(URLDecoder.decode(model.getIntroduction()));
	}

	private void showHintDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		// Only the positive button starts the delete. The negative button just closes the dialog
		// and changes nothing.
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteSpecail();
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_user_fix:
			intent = new Intent(this, UserFixSpecailinfoActivity.class);
			// The edit screen gets the same record id under the same "id" key this screen was
			// started with.
			intent.putExtra("id", SpecialtyIDStr);
			startActivity(intent);
			break;
		case R.id.tv_user_delet:
			showHintDialog();
			break;
		default:
			break;
		}

	}

}
