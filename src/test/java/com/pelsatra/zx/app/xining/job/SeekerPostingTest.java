package com.pelsatra.zx.app.xining.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.JobAddJobRecruitmentTabActivity;
import com.pelsatra.zx.app.xining.JobGetResumeList;
import com.pelsatra.zx.app.xining.JobRecruitmentGetModelActivity;
import com.pelsatra.zx.app.xining.JobSearchActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Search, view, call, collect and share a posting, apply with one of my resumes. */
public class SeekerPostingTest extends JobAppTest {

	/** A posting of the shop user that the test makes, with a title no other posting has. */
	private String newPosting(String title) {
		Map<String, String> job = new LinkedHashMap<String, String>();
		// user_id "2" is the shop user the doc comment names.
		job.put("user_id", "2");
		job.put("Title", title);
		job.put("PositionID", "13");
		job.put("areaID", "4");
		job.put("CompanyName", "北山超市");
		job.put("CompanyAddress", "城北区柴达木路1号");
		job.put("Salary", "2000-3000元");
		job.put("Sex", "女");
		job.put("NeedNum", "2");
		job.put("JobDescriptions", "收银和理货。");
		job.put("Contact", "Zhao");
		job.put("TelPhone", "13900001111");
		job.put("PulishTime", "2015-02-01 09:00:00");
		// istop "0", State "1" and showtype "1" make the posting visible to seekers, after the top
		// ones.
		job.put("istop", "0");
		job.put("State", "1");
		job.put("showtype", "1");
		return server.store().insert("job", job);
	}

	/** Search by keyword, open the posting, call, collect (twice), share. */
	@Test
	public void searchThenViewCallCollectShare() throws Exception {
		// The nanoTime suffix makes the title unique, so the search must return exactly this
		// posting.
		String title = "收银员" + System.nanoTime();
		String id = newPosting(title);
		JobAddJobRecruitmentTabActivity jobs = openJobs("test", JobAddJobRecruitmentTabActivity.class);
		click(jobs, R.id.tv_search);
		JobSearchActivity search = next(JobSearchActivity.class);
		((EditText) search.findViewById(R.id.et_search)).setText(title);
		click(search, R.id.tv_search);
		ListView results = (ListView) search.findViewById(R.id.lv_search_list);
		waitFor("the results", () -> count(results) > 0);
		assertEquals(1, count(results));
		assertEquals(title, rowText(results, 0, R.id.tv_title));
		assertEquals("北山超市", rowText(results, 0, R.id.tv_company_name));
		Screens.save(search, "job_search");
		tapRow(results, 0);

		JobRecruitmentGetModelActivity detail = next(JobRecruitmentGetModelActivity.class);
		// The detail screen is keyed by the "id" extra, the same key openPosting sends.
		assertEquals(id, detail.getIntent().getStringExtra("id"));
		List<String> shown = texts(detail);
		assertTrue(shown.contains(title));
		assertTrue(shown.contains("13900001111"));
		assertTrue(text(detail, R.id.tv_company_name).contains("北山超市"));
		assertTrue(text(detail, R.id.tv_need).contains("2"));
		Screens.save(detail, "job_detail");

		click(detail, R.id.tv_detial_call);
		// Robolectric only records the dial intent, so no dialer runs; reading it consumes it.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900001111", dial.getDataString());

		// more › collect: the server keeps it (type 6) once
		click(detail, R.id.ll_base_top_more);
		chooseInDialog("收藏");
		assertEquals(context.getString(R.string.collect_success), toast());
		// user_id "1" is test's id, the same one jobapply rows get when test applies.
		assertEquals(1, rows("collect", r -> "1".equals(r.get("user_id")) && id.equals(r.get("logoID"))
				&& "6".equals(r.get("type")) && title.equals(r.get("title"))).size());
		click(detail, R.id.ll_base_top_more);
		chooseInDialog("收藏");
		// A repeated collect is refused, and no second row is stored.
		assertEquals(context.getString(R.string.collect_re), toast());
		assertEquals(1, rows("collect", r -> id.equals(r.get("logoID")) && "6".equals(r.get("type"))).size());

		// more › share opens the share menu
		click(detail, R.id.ll_base_top_more);
		chooseInDialog("分享");
		// The share menu counts as open when its cancel button is shown.
		assertNotNull(windowView(R.id.tv_share_cancel));
	}

	/** Apply with my resume (picked in the dialog); a second time the server says I applied already. */
	@Test
	public void applyWithMyResume() throws Exception {
		String id = newPosting("收银员" + System.nanoTime());
		login("test", "123456");
		JobRecruitmentGetModelActivity detail = openPosting(id);
		click(detail, R.id.tv_detial_mas);
		// test's resumes by expected position; the seed one is 服务员
		chooseInDialog("服务员");
		assertEquals(context.getString(R.string.apply_success), toast());
		List<Map<String, String>> applied = rows("jobapply", r -> id.equals(r.get("RecruitmentID")));
		assertEquals(1, applied.size());
		assertEquals("1", applied.get(0).get("user_id"));
		// ResumeID "1" is test's seed resume.
		assertEquals("1", applied.get(0).get("ResumeID"));

		click(detail, R.id.tv_detial_mas);
		chooseInDialog("服务员");
		// A second application is refused, and the count stays at one.
		assertEquals(context.getString(R.string.applyed), toast());
		assertEquals(1, rows("jobapply", r -> id.equals(r.get("RecruitmentID"))).size());
	}

	/** The login gate of apply and collect, and a seeker without a resume sent to the resume list. */
	@Test
	public void applyAndCollectNeedLoginAndAResume() throws Exception {
		String id = newPosting("收银员" + System.nanoTime());
		// This test never logs in, so apply and collect hit the login gate.
		JobRecruitmentGetModelActivity detail = openPosting(id);
		click(detail, R.id.tv_detial_mas);
		assertEquals(context.getString(R.string.unlogin_yet), toast());
		// The gate also opens the login screen.
		next(LoginActivity.class);
		click(detail, R.id.ll_base_top_more);
		chooseInDialog("收藏");
		assertEquals(context.getString(R.string.unlogin_yet), toast());
		next(LoginActivity.class);
		assertEquals(0, rows("collect", r -> id.equals(r.get("logoID"))).size());

		// the village user has no resume of his own (his seed one is closed but his): use a new user
		String name = newUser("1");
		login(name, "123456");
		detail = openPosting(id);
		click(detail, R.id.tv_detial_mas);
		// Without a resume, apply opens the resume list and stores nothing.
		next(JobGetResumeList.class);
		assertEquals(0, rows("jobapply", r -> id.equals(r.get("RecruitmentID"))).size());
	}

	/** A seeker sent to the resume list writes a resume there; back on the posting, apply offers it. */
	@Test
	public void applyAfterWritingAResume() throws Exception {
		String id = newPosting("收银员" + System.nanoTime());
		String name = newUser("1");
		// The store's row id links the new resume to this user.
		String userID = server.store().first("user", "loginname", name).get("id");
		login(name, "123456");
		JobRecruitmentGetModelActivity detail = openPosting(id);
		click(detail, R.id.tv_detial_mas);
		next(JobGetResumeList.class);

		// the resume the form there stores
		String resumeID = newResume(userID);

		// The same detail screen is tapped again without reopening, so apply must load the resumes
		// on each tap.
		click(detail, R.id.tv_detial_mas);
		chooseInDialog("服务员");
		assertEquals(context.getString(R.string.apply_success), toast());
		List<Map<String, String>> applied = rows("jobapply", r -> id.equals(r.get("RecruitmentID")));
		assertEquals(1, applied.size());
		assertEquals(resumeID, applied.get(0).get("ResumeID"));
	}

	/** Opens the posting screen as the lists do (JobGetJobRecruitmentListActivity sends the id). */
	private JobRecruitmentGetModelActivity openPosting(String id) throws Exception {
		Intent intent = new Intent(context, JobRecruitmentGetModelActivity.class).putExtra("id", id);
		// setup() takes the screen through create, start and resume; the posting then loads from
		// the server, hence the wait.
		JobRecruitmentGetModelActivity detail = org.robolectric.Robolectric
				.buildActivity(JobRecruitmentGetModelActivity.class, intent).setup().get();
		waitFor("the posting", () -> text(detail, R.id.tv_title).length() > 0);
		return detail;
	}
}
