/*
 * Drives BaseDataActivity through its first-load states and checks which of three areas is visible
 * after each call: loading, error or content. A minimal subclass fills in the abstract init hooks
 * and counts onLoad calls, so a retry can be seen. Each test starts from a freshly built activity.
 */
package com.albetia.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.albetia.utils.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 首次加载的几种状态：加载中、失败（点图片重新加载）、无数据、成功
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDataActivityTest {

	/** 只记下 onLoad 被调用的次数 */
	public static class LoadActivity extends BaseDataActivity {
		/**
		 * Counts calls to onLoad, which the error image's retry triggers.
		 */
		int loadCount;

		@Override
		protected void initView() {
			addViewToContainer(new TextView(this));
		}

		@Override
		protected void initValues() {
		}

		@Override
		protected void initListeners() {
		}

		@Override
		protected void onLoad() {
			super.onLoad();
			loadCount++;
		}
	}

	private LoadActivity activity;

	@Before
	public void setUp() {
		// setup runs create, start and resume, so each test begins in the initial loading state.
		activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private String tip() {
		// The tip text view is found by its tag, tip, inside the error layout rather than by id.
		return ((TextView) activity.findViewById(R.id.ll_loadding_error)
				.findViewWithTag("tip")).getText().toString();
	}

	@Test
	public void startsLoading() {
		assertEquals(View.VISIBLE, visibility(R.id.ll_loadding));
		assertEquals(View.GONE, visibility(R.id.ll_loadding_error));
		assertEquals(View.GONE, visibility(R.id.ll_base_container));
	}

	@Test
	public void failedShowsErrorAndImageRetries() {
		activity.onFirstLoadDataFailed();
		assertEquals(View.VISIBLE, visibility(R.id.ll_loadding_error));
		assertEquals(View.GONE, visibility(R.id.ll_loadding));
		assertEquals(activity.getString(R.string.loadding_error_tip), tip());

		// Tapping the error image retries: onLoad runs once and the screen goes back to loading.
		activity.errorImageView.performClick();
		assertEquals(1, activity.loadCount);
		assertEquals(View.VISIBLE, visibility(R.id.ll_loadding));
		assertEquals(View.GONE, visibility(R.id.ll_loadding_error));
	}

	@Test
	public void noDataShowsMessage() {
		// The no-data state reuses the error layout, so its tip shows the given message.
		activity.onFirstLoadNoData("nothing here", 0);
		assertEquals(View.VISIBLE, visibility(R.id.ll_loadding_error));
		assertEquals(View.GONE, visibility(R.id.ll_base_container));
		assertEquals("nothing here", tip());

		// Without arguments the default no_data string is shown.
		activity.onFirstLoadNoData();
		assertEquals(activity.getString(R.string.no_data), tip());
	}

	@Test
	public void successShowsContent() {
		// Success after a failure must hide the error layout as well as the loading one.
		activity.onFirstLoadDataFailed();
		activity.onFirstLoadSuccess();
		assertEquals(View.VISIBLE, visibility(R.id.ll_base_container));
		assertEquals(View.GONE, visibility(R.id.ll_loadding));
		assertEquals(View.GONE, visibility(R.id.ll_loadding_error));
	}

	@Test
	public void backFinishes() {
		// The back text view finishes the activity.
		activity.backBaseTextView.performClick();
		assertTrue(activity.isFinishing());
	}
}
