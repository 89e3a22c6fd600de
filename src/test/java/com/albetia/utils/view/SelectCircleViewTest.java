/*
 * Checks SelectCircleView's row of page dots. addRadioButtons makes one RadioButton per page with
 * the first checked, and setSelected moves the single check. removeAllButtons followed by a new
 * count starts over at dot 0.
 */
package com.albetia.utils.view;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectCircleViewTest {

	/** 选中的圆点位置，没有或多于一个时返回-1 */
	private static int checkedDot(SelectCircleView view) {
		int checked = -1;
		for (int i = 0; i < view.getChildCount(); i++) {
			if (((RadioButton) view.getChildAt(i)).isChecked()) {
				if (checked != -1) {
					return -1;
				}
				checked = i;
			}
		}
		return checked;
	}

	@Test
	public void onlyTheSelectedPageDotIsChecked() {
		SelectCircleView view = new SelectCircleView(RuntimeEnvironment.getApplication());
		view.addRadioButtons(4);
		assertEquals(4, view.getChildCount());
		// A freshly built row has exactly one checked dot, the first.
		assertEquals(0, checkedDot(view));

		view.setSelected(2);
		assertEquals(2, checkedDot(view));
		view.setSelected(3);
		assertEquals(3, checkedDot(view));

		// 超出范围不变
		view.setSelected(4);
		assertEquals(3, checkedDot(view));
	}

	@Test
	public void rebuiltDotsMatchTheNewCount() {
		SelectCircleView view = new SelectCircleView(RuntimeEnvironment.getApplication());
		view.addRadioButtons(4);
		view.setSelected(3);
		// The old selection at 3 must not carry over to the rebuilt dots.
		view.removeAllButtons();
		view.addRadioButtons(2);
		assertEquals(2, view.getChildCount());
		assertEquals(0, checkedDot(view));
		view.setSelected(1);
		assertEquals(1, checkedDot(view));
	}
}
