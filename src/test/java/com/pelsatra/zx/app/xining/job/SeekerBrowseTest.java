/*
 * Drives the job screens through Robolectric as a job seeker and checks each list the app shows
 * against the postings the test server stores. The first test starts on the hot-position tab and
 * opens one position's postings. It then narrows them with the list screen's area, position and
 * salary tabs, and builds each expected list with shownJobs and a predicate on one stored column.
 * The second test switches to the all-positions tab, checks that only top-level classes are
 * listed, and opens one class's postings.
 */
package com.pelsatra.zx.app.xining.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.widget.ListView;
import android.widget.RadioButton;

import com.albetia.utils.imp.Indexable;
import com.albetia.utils.view.HHIndexListView;
import com.pelsatra.zx.app.xining.JobAddJobRecruitmentTabActivity;
import com.pelsatra.zx.app.xining.JobGetAllPositionListActivity;
import com.pelsatra.zx.app.xining.JobGetJobRecruitmentListActivity;
import com.pelsatra.zx.app.xining.JobHotPostActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;

/** A seeker browses postings by hot position or by position class, then by area, position and salary. */
public class SeekerBrowseTest extends JobAppTest {

	@Test
	public void hotPositionThenAreaPositionAndSalary() throws Exception {
		JobAddJobRecruitmentTabActivity jobs = openJobs("test", JobAddJobRecruitmentTabActivity.class);
		assertEquals(context.getString(R.string.Wright_resume), text(jobs, R.id.tv_post_type_publish));
		// The current child activity is cast straight to the hot-position screen, so that tab must
		// be the one shown first when the job screens open.
		JobHotPostActivity hot = (JobHotPostActivity) current(jobs);
		waitFor("the hot positions", () -> texts(hot).contains("服务员"));
		Screens.save(jobs, "job_hot");
		// the hot positions as cells; 服务员 opens its postings
		tapText("服务员");
		JobGetJobRecruitmentListActivity list = next(JobGetJobRecruitmentListActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.listview);
		// 服务员 is the position with PositionID 11, so the list must show exactly the stored
		// postings of that position.
		assertEquals(shownJobs(r -> "11".equals(r.get("PositionID"))), column(listView, R.id.tv_title));
		Screens.save(list, "job_list");

		// position tab: the positions of the same class (餐饮), then 厨师
		click(list, R.id.tv_main_base_tab2);
		chooseInPopup("厨师");
		assertEquals(shownJobs(r -> "12".equals(r.get("PositionID"))), column(listView, R.id.tv_title));
		assertEquals("厨师", text(list, R.id.tv_main_base_tab2));

		// all positions, then area 城中区
		click(list, R.id.tv_main_base_tab2);
		chooseInPopup(context.getString(R.string.all_post));
		List<String> all = shownJobs(r -> true);
		assertEquals(all, column(listView, R.id.tv_title));
		click(list, R.id.tv_main_base_tab1);
		chooseInPopup("城中区");
		List<String> inArea = shownJobs(r -> "1".equals(r.get("areaID")));
		// Guards the next check: if every posting were in 城中区, the area filter could pass without
		// filtering anything.
		assertTrue(inArea.size() < all.size());
		assertEquals(inArea, column(listView, R.id.tv_title));

		// salary 5000-8000元 in all areas
		click(list, R.id.tv_main_base_tab1);
		// The area goes back to the whole city first, so the expected list below depends on the
		// salary alone.
		chooseInPopup(Config.getHouseWholeCity(context));
		click(list, R.id.tv_main_base_tab3);
		chooseInPopup("5000-8000元");
		assertEquals(shownJobs(r -> "5000-8000元".equals(r.get("Salary"))), column(listView, R.id.tv_title));
		assertEquals("5000-8000元", rowText(listView, 0, R.id.tv_wage));
	}

	@Test
	public void allPositionsByClass() throws Exception {
		JobAddJobRecruitmentTabActivity jobs = openJobs(null, JobAddJobRecruitmentTabActivity.class);
		((RadioButton) jobs.findViewById(R.id.rb_allPost)).setChecked(true);
		settle();
		JobGetAllPositionListActivity positions = (JobGetAllPositionListActivity) current(jobs);
		HHIndexListView index = viewOf(positions, HHIndexListView.class);
		waitFor("the position classes", () -> count(index) > 0);
		Screens.save(jobs, "job_all_positions");
		// the classes only (positions whose parent is not in the list)
		assertEquals(rows("position", r -> "0".equals(r.get("pid"))).size(), count(index));
		for (int i = 0; i < count(index); i++) {
			// Rows are matched by their index name rather than by position, and only the row named
			// 餐饮 is tapped.
			if ("餐饮".equals(((Indexable) data(index).getItem(i)).getIndexName())) {
				tapRow(index, i);
			}
		}
		JobGetJobRecruitmentListActivity list = next(JobGetJobRecruitmentListActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.listview);
		// The first test reached 11 and 12 through 服务员 and 厨师, and the size check makes sure the
		// class shows at least two postings.
		List<String> classJobs = shownJobs(r -> "11 12 13".contains(r.get("PositionID")));
		assertTrue(classJobs.size() >= 2);
		assertEquals(classJobs, column(listView, R.id.tv_title));
	}
}
