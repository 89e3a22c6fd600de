/*
 * Drives the employer side of the app through Robolectric. Each test seeds rows in the fake
 * server's store, signs in, and walks the screens with the JobAppTest helpers. It then checks both
 * what the screens show and the rows the server holds afterwards. Expected list contents are
 * rebuilt from the store by openResumes and shownJobs, so the assertions follow whatever rows
 * exist rather than fixed counts. Titles and words built from System.nanoTime keep each test's
 * rows apart from other rows in the store. The two tests that switch static state, the Alipay paid
 * flag and the job service address, put it back in a finally block.
 */
package com.pelsatra.zx.app.xining.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.pelsatra.zx.app.xining.JobAddJobRecruitmentActivity;
import com.pelsatra.zx.app.xining.JobCkeckRecruitmentActivity;
import com.pelsatra.zx.app.xining.JobGetCollectResumeListActivity;
import com.pelsatra.zx.app.xining.JobGetResumeInfoActivity;
import com.pelsatra.zx.app.xining.JobGetResumeList;
import com.pelsatra.zx.app.xining.JobMyRecruitmentActivity;
import com.pelsatra.zx.app.xining.JobPublishedRecruitmentActivity;
import com.pelsatra.zx.app.xining.JobSearchResuemActivity;
import com.pelsatra.zx.app.xining.JobUpdateJobRecruitmentActivity;
import com.pelsatra.zx.app.xining.PersonalAddJobRecruitmentTabActivity;
import com.pelsatra.zx.app.xining.PersonalGetResumeList;
import com.pelsatra.zx.app.xining.PersonalHotPostActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.TopPublishActivity;
import com.pelsatra.zx.app.xining.TopPublishPayCheckActivity;
import com.pelsatra.zx.app.xining.TopPublishTimeActivity;
import com.pelsatra.zx.app.xining.model.GetResumeListModel;
import com.pelsatra.zx.app.xining.model.MycollectModel;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The business member: browse, search, view and collect resumes, publish, my postings, my collected resumes. */
public class EmployerTest extends JobAppTest {

	/** Jobs (employer screen) › hot 服务员: the open resumes of that position, then by area. */
	@Test
	public void browseResumesByHotPositionAndArea() throws Exception {
		// an open 服务员 resume in 城东区 and a closed one in 城中区
		String east = newResume("1", "传菜");
		// Both resumes start from the helper below, expecting position 22 in area 2. The updates
		// that follow move them into the case under test.
		String closed = newResume("3", "点餐");
		// One map is reused. East is updated while the map holds only ExpectedPositionID 11;
		// AreaID and is_open are added before closed is updated. So east ends as position 11, area
		// 2, open, and closed as position 11, area 1, closed. Swapping the two updates would close
		// east too.
		Map<String, String> change = new LinkedHashMap<String, String>();
		change.put("ExpectedPositionID", "11");
		server.store().update("resume", east, change);
		change.put("AreaID", "1");
		change.put("is_open", "0");
		server.store().update("resume", closed, change);
		// openJobs signs in as shop and must land on the employer tab screen. The search box label
		// is what tells that screen apart from the seeker one.
		PersonalAddJobRecruitmentTabActivity jobs = openJobs("shop", PersonalAddJobRecruitmentTabActivity.class);
		assertEquals(context.getString(R.string.search_bus), text(jobs, R.id.tv_search));
		// The hot positions are shown in the current tab's activity and appear only after loading,
		// hence the wait before tapping.
		PersonalHotPostActivity hot = (PersonalHotPostActivity) current(jobs);
		waitFor("the hot positions", () -> texts(hot).contains("服务员"));
		tapText("服务员");
		PersonalGetResumeList resumes = next(PersonalGetResumeList.class);
		ListView list = (ListView) resumes.findViewById(R.id.listview);
		// The expected list is derived from the store rather than counted by hand: every open
		// resume with position 11, newest ResumeID first. It must include east and leave out
		// closed.
		List<String> open = openResumes(r -> "11".equals(r.get("ExpectedPositionID")));
		assertTrue(open.contains(east) && !open.contains(closed));
		// The screen's list must match the derived ids one for one, so order matters and the list
		// is expected newest first as well.
		assertEquals(open, ids(list));
		assertEquals("服务员", rowText(list, 0, R.id.tv_position));
		Screens.save(resumes, "job_resumes");

		// The first tab opens the area filter popup. Choosing 城中区 reloads the same ListView in
		// place, so list is read again rather than looked up anew.
		click(resumes, R.id.tv_main_base_tab1);
		chooseInPopup("城中区");
		List<String> inArea = openResumes(r -> "11".equals(r.get("ExpectedPositionID")) && "1".equals(r.get("AreaID")));
		// East stays in area 2, so it drops out, and closed is excluded by is_open. The non-empty
		// check therefore needs at least one other open position-11 resume in area 1 already in
		// the store.
		assertTrue(!inArea.isEmpty() && !inArea.contains(east));
		assertEquals(inArea, ids(list));
	}

	/** Search resumes by a word of the self-evaluation, open one, call, SMS, collect (twice). */
	@Test
	public void searchViewAndCollectAResume() throws Exception {
		// The nanoTime suffix makes the word unique, so the search must return exactly this one
		// resume.
		String word = "叉车" + System.nanoTime();
		String id = newResume("1", word);
		PersonalAddJobRecruitmentTabActivity jobs = openJobs("shop", PersonalAddJobRecruitmentTabActivity.class);
		click(jobs, R.id.tv_search);
		JobSearchResuemActivity search = next(JobSearchResuemActivity.class);
		((EditText) search.findViewById(R.id.et_search)).setText(word);
		click(search, R.id.tv_search);
		ListView results = (ListView) search.findViewById(R.id.lv_search_list);
		waitFor("the results", () -> count(results) > 0);
		assertEquals(1, count(results));
		// tapRow skips header views, so 0 is the first result row.
		tapRow(results, 0);

		JobGetResumeInfoActivity resume = next(JobGetResumeInfoActivity.class);
		waitFor("the resume", () -> text(resume, R.id.tv_get_resname).length() > 0);
		assertEquals("孙磊", text(resume, R.id.tv_get_resname));
		assertEquals("店长", text(resume, R.id.tv_get_respost));
		assertEquals("13600000000", text(resume, R.id.tv_contact_phone));
		Screens.save(resume, "job_resume_info");
		// started() takes the next intent from the shadow application's queue, so the call and the
		// SMS each read their own intent in turn.
		click(resume, R.id.tv_call);
		assertEquals("tel:13600000000", started().getDataString());
		click(resume, R.id.tv_mas);
		Intent sms = started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13600000000", sms.getDataString());

		// The top-right button collects the open resume. The row is checked by user 2, the resume
		// id, type 10 and the position title.
		click(resume, R.id.ll_base_top_more);
		assertEquals(context.getString(R.string.collect_success), toast());
		assertEquals(1, rows("collect", r -> "2".equals(r.get("user_id")) && id.equals(r.get("logoID"))
				&& "10".equals(r.get("type")) && "店长".equals(r.get("title"))).size());
		// A second tap must not add a row: the toast says it is already collected, and the count
		// for this resume and type stays at 1.
		click(resume, R.id.ll_base_top_more);
		assertEquals(context.getString(R.string.haved), toast());
		assertEquals(1, rows("collect", r -> id.equals(r.get("logoID")) && "10".equals(r.get("type"))).size());
	}

	/** Publish a posting (empty fields refused, company prefilled from the shop); top publish leads to the order. */
	@Test
	public void publishFreeAndTop() throws Exception {
		// Signs in as shop, whose details the form prefills into the company field.
		PersonalAddJobRecruitmentTabActivity jobs = openJobs("shop", PersonalAddJobRecruitmentTabActivity.class);
		assertEquals(context.getString(R.string.publish_recuritment), text(jobs, R.id.tv_post_type_publish));
		click(jobs, R.id.tv_post_type_publish);
		JobAddJobRecruitmentActivity form = next(JobAddJobRecruitmentActivity.class);
		assertEquals("夏都小吃店", text(form, R.id.et_recruitment_company));
		// Tapping free publish on the untouched form is refused at the title check first.
		click(form, R.id.tv_free_publish);
		assertEquals(context.getString(R.string.recruitment_title_empty), toast());

		// Titles carry nanoTime so that server.store().first can find this posting by title alone.
		String title = "招聘收银员" + System.nanoTime();
		fillPosting(form, title);
		Screens.save(form, "job_publish");
		click(form, R.id.tv_free_publish);
		waitFor("the posting", () -> form.isFinishing());
		assertEquals(context.getString(R.string.contribute_success), toast());
		// The stored values come from the dialog choices in fillPosting. The assertions below
		// expect 收银员 to become PositionID 13 and 城北区 to become areaID 4, and a free posting is not
		// on top.
		Map<String, String> job = server.store().first("job", "Title", title);
		assertEquals("2", job.get("user_id"));
		assertEquals("13", job.get("PositionID"));
		assertEquals("4", job.get("areaID"));
		assertEquals("2000-3000元", job.get("Salary"));
		assertEquals("不限", job.get("Sex"));
		assertEquals("2", job.get("NeedNum"));
		assertEquals("收银和理货。", job.get("JobDescriptions"));
		assertEquals("0", job.get("istop"));
		// shownJobs keeps only rows with State 1 and showtype 1, so this checks that the new
		// posting is visible to seekers at once.
		assertTrue(shownJobs(r -> true).contains(title));

		// top publish: the posting is kept (not yet on top) and the top-placement order opens
		click(jobs, R.id.tv_post_type_publish);
		// Back on the tab screen a second form opens; the first one has already finished.
		JobAddJobRecruitmentActivity top = next(JobAddJobRecruitmentActivity.class);
		String topTitle = "招聘收银员" + System.nanoTime();
		fillPosting(top, topTitle);
		click(top, R.id.tv_top_publish);
		TopPublishActivity order = next(TopPublishActivity.class);
		// Top publish writes the posting before any payment, with istop 0 and an order_num. The
		// order form receives that order_num through its intent, together with typestr 6.
		Map<String, String> topJob = server.store().first("job", "Title", topTitle);
		assertEquals("0", topJob.get("istop"));
		assertEquals(topJob.get("order_num"), order.getIntent().getStringExtra("order_num"));
		assertEquals("6", order.getIntent().getStringExtra("typestr"));
		// the 7-day time and "pay": the order in toporder takes it, the payment screen opens
		click(order, R.id.toppub_time);
		TopPublishTimeActivity times = next(TopPublishTimeActivity.class);
		tapRow((ListView) times.findViewById(R.id.listview_time), 0);
		// Robolectric does not hand results between activities by itself. The time list's result
		// is therefore delivered to the order form here, against the intent the form started it
		// with.
		shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(times).getResultIntent());
		// With a time chosen, pay records it in the toporder row keyed by the posting's order_num.
		// That row has key_id equal to the job's ID, topid 6 and fees 10.
		click(order, R.id.tv_toppub_topay);
		TopPublishPayCheckActivity pay = next(TopPublishPayCheckActivity.class);
		Map<String, String> placed = server.store().first("toporder", "order_num", topJob.get("order_num"));
		assertEquals(topJob.get("ID"), placed.get("key_id"));
		assertEquals("6", placed.get("topid"));
		assertEquals("10", placed.get("fees"));
		// paid with Alipay (the test's own call): its notice puts the posting on top
		PayTask.setPaidForTest(true);
		// The paid flag is static, so it is cleared in finally. Otherwise a failed wait would
		// leave later payments reported as paid.
		try {
			click(pay, R.id.tv_toppub_order_sure);
			waitFor("the posting on top", () -> "1".equals(server.store().first("job", "Title", topTitle).get("istop")));
		} finally {
			PayTask.setPaidForTest(false);
		}
	}

	/** After a top publish the user comes back to the form and publishes for free: a free posting. */
	@Test
	public void freePublishAfterATopPublish() throws Exception {
		PersonalAddJobRecruitmentTabActivity jobs = openJobs("shop", PersonalAddJobRecruitmentTabActivity.class);
		click(jobs, R.id.tv_post_type_publish);
		JobAddJobRecruitmentActivity form = next(JobAddJobRecruitmentActivity.class);
		fillPosting(form, "招聘收银员" + System.nanoTime());
		// The top publish leaves the form open behind the order screen, which is what lets the
		// test go back to it.
		click(form, R.id.tv_top_publish);
		next(TopPublishActivity.class);

		// back on the form, without paying: another title, published for free
		String title = "招聘收银员" + System.nanoTime();
		((EditText) form.findViewById(R.id.et_recruitment_title)).setText(title);
		// Only the title is changed; the other fields keep what fillPosting chose.
		click(form, R.id.tv_free_publish);
		waitFor("the free posting", () -> form.isFinishing());
		assertEquals(context.getString(R.string.contribute_success), toast());
		Map<String, String> job = server.store().first("job", "Title", title);
		assertEquals("0", job.get("istop"));
		// A free posting carries no order number, stored either as absent or as an empty string.
		assertTrue(job.get("order_num") == null || job.get("order_num").isEmpty());
	}

	/** Editing a posting, the position dialog offers the classes each time, so another class can be chosen. */
	@Test
	public void editPostingPositionTwice() throws Exception {
		String name = newBusinessUser();
		String userID = server.store().first("user", "loginname", name).get("id");
		String title = "招聘保安" + System.nanoTime();
		// The posting starts at PositionID 22, so the final 31 can only come from the second
		// choice.
		String job = newPosting(userID, title);
		login(name, "123456");
		// opened as the posting screen does (JobCkeckRecruitmentActivity sends the id)
		Intent intent = new Intent(context, JobUpdateJobRecruitmentActivity.class).putExtra("id", job);
		// The edit screen loads the posting named by the id extra, so the test waits until the
		// title shows before touching the position field.
		JobUpdateJobRecruitmentActivity update = org.robolectric.Robolectric
				.buildActivity(JobUpdateJobRecruitmentActivity.class, intent).setup().get();
		waitFor("the form", () -> title.equals(text(update, R.id.et_recruitment_title)));
		click(update, R.id.et_recruitment_position);
		chooseInDialog("餐饮");
		chooseInDialog("服务员");
		// Reopening the field must offer the class list again rather than the previous class's
		// positions. The second pick replaces the first.
		click(update, R.id.et_recruitment_position);
		chooseInDialog("计算机");
		chooseInDialog("程序员");
		assertEquals("程序员", text(update, R.id.et_recruitment_position));
		click(update, R.id.tv_confirm);
		waitFor("the edit", () -> update.isFinishing());
		// 31 is the value the test expects 计算机 › 程序员 to be stored as.
		assertEquals("31", server.store().get("job", job).get("PositionID"));
	}

	/** Me › my hiring › published: hide, applicants, view, edit and delete a posting. */
	@Test
	public void manageMyPostings() throws Exception {
		String name = newBusinessUser();
		String userID = server.store().first("user", "loginname", name).get("id");
		String title = "招聘保安" + System.nanoTime();
		String job = newPosting(userID, title);
		// An applicant is a resume of user 1 plus a jobapply row linking it to the posting. The
		// row's applicant count then shows 1.
		String resume = newResume("1", "夜班");
		Map<String, String> apply = new LinkedHashMap<String, String>();
		apply.put("user_id", "1");
		apply.put("RecruitmentID", job);
		apply.put("ResumeID", resume);
		apply.put("ApplyTime", "2015-03-02 10:00:00");
		server.store().insert("jobapply", apply);

		// Signs in as the new business user, whose only posting is this one, hence the wait for
		// exactly one row.
		JobMyRecruitmentActivity hiring = openMyHiring(name);
		click(hiring, R.id.tv_publish);
		JobPublishedRecruitmentActivity published = next(JobPublishedRecruitmentActivity.class);
		ListView list = (ListView) published.findViewById(R.id.lv_recruitment);
		waitFor("my postings", () -> count(list) == 1);
		assertEquals(title, rowText(list, 0, R.id.tv_title));
		assertEquals(String.format(context.getString(R.string.job_apply_count), "1"), rowText(list, 0, R.id.tv_number));
		Screens.save(published, "job_published");

		// hide: the seekers no longer see it
		tapRow(list, 0);
		// Each tapRow on the posting opens the action dialog, and the entry chosen decides the
		// branch.
		chooseInDialog("下架");
		assertEquals(context.getString(R.string.fix_success), toast());
		// Hiding sets showtype to 0, which shownJobs filters out. The same row then shows the
		// off-shelf state without the list being reopened.
		assertEquals("0", server.store().get("job", job).get("showtype"));
		assertTrue(!shownJobs(r -> true).contains(title));
		assertEquals(context.getString(R.string.job_down_frame), rowText(list, 0, R.id.tv_state));

		// the applicants' resumes
		tapRow(list, 0);
		chooseInDialog("查看应聘简历");
		JobGetResumeList applicants = next(JobGetResumeList.class);
		ListView applicantList = (ListView) applicants.findViewById(R.id.lv_recruitment);
		waitFor("the applicants", () -> count(applicantList) == 1);
		// The applicants list holds GetResumeListModel items whose ID is the resume id. Tapping
		// one passes that id to the resume screen as the id extra.
		assertEquals(resume, ((GetResumeListModel) data(applicantList).getItem(0)).getID());
		tapRow(applicantList, 0);
		assertEquals(resume, next(JobGetResumeInfoActivity.class).getIntent().getStringExtra("id"));

		// view, then edit the title
		tapRow(list, 0);
		chooseInDialog("查看招聘信息");
		JobCkeckRecruitmentActivity check = next(JobCkeckRecruitmentActivity.class);
		waitFor("the posting", () -> title.equals(text(check, R.id.et_recruitment_title)));
		// The second tab of the view screen opens the edit form; the third tab, used later,
		// deletes.
		click(check, R.id.tv_main_base_tab2);
		JobUpdateJobRecruitmentActivity update = next(JobUpdateJobRecruitmentActivity.class);
		waitFor("the form", () -> title.equals(text(update, R.id.et_recruitment_title)));
		((EditText) update.findViewById(R.id.et_recruitment_title)).setText(title + "（夜班）");
		click(update, R.id.tv_confirm);
		waitFor("the edit", () -> update.isFinishing());
		assertEquals(context.getString(R.string.edit_success), toast());
		// Only the title was edited, so areaID and istop must come back unchanged, showing the
		// update does not reset other fields.
		Map<String, String> edited = server.store().get("job", job);
		assertEquals(title + "（夜班）", edited.get("Title"));
		assertEquals("4", edited.get("areaID"));
		assertEquals("0", edited.get("istop"));

		// delete
		click(check, R.id.tv_main_base_tab3);
		// Delete runs from the view screen, which stays open after the edit form finishes. The row
		// disappears from the store and the view screen closes.
		assertEquals(context.getString(R.string.delete_success), toast());
		assertNull(server.store().get("job", job));
		assertTrue(check.isFinishing());
	}

	/** Me › my hiring › collect: my collected resumes; one opens the resume, one is removed. */
	@Test
	public void myCollectedResumes() throws Exception {
		String name = newBusinessUser();
		String userID = server.store().first("user", "loginname", name).get("id");
		String first = newResume("1", "仓库");
		String second = newResume("1", "配送");
		// Both collects share the same time and title, and removed is inserted second.
		String kept = collect(userID, first, "店长");
		String removed = collect(userID, second, "店长");
		JobMyRecruitmentActivity hiring = openMyHiring(name);
		click(hiring, R.id.tv_collect);
		JobGetCollectResumeListActivity collected = next(JobGetCollectResumeListActivity.class);
		ListView list = (ListView) collected.findViewById(R.id.slv_my_info_list);
		waitFor("my collected resumes", () -> count(list) == 2);
		// the newest first
		assertEquals(removed, ((MycollectModel) data(list).getItem(0)).getID());
		// The list is expected to show removed first, so with equal times the order rests on the
		// later insert. The row shows the collect's title.
		assertEquals("店长", rowText(list, 0, R.id.tv_position));
		Screens.save(collected, "job_collected");

		// This row is built by the adapter rather than taken from the laid-out list; its delete
		// button opens a confirm dialog.
		View row = data(list).getView(0, null, list);
		row.findViewById(R.id.btn_my_info_delete).performClick();
		// This settle lets the dialog show before its positive button is pressed.
		settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// This settle lets the delete answer arrive before the toast and store are checked.
		settle();
		assertEquals(context.getString(R.string.delete_success), toast());
		assertNull(server.store().get("collect", removed));
		// The list drops the deleted item in place: kept moves to position 0 and the count falls
		// to 1.
		assertEquals(kept, ((MycollectModel) data(list).getItem(0)).getID());
		assertEquals(1, count(list));
	}

	/** A business member's Me tab shows my hiring; a failed request shows the load-failed state. */
	@Test
	public void failedRequestShowsTheLoadError() throws Exception {
		// The service address is a static field, so its value is saved and restored in finally to
		// keep the failure from reaching other tests.
		String before = com.pelsatra.zx.app.xining.constant.ConstantParam.JobRecruitment_WSDL;
		login("shop", "123456");
		// The test expects no service to answer at this address, so the request to the job service
		// fails.
		com.pelsatra.zx.app.xining.constant.ConstantParam.JobRecruitment_WSDL = "http://127.0.0.1:1/WebService/JobRecruitment.asmx";
		try {
			// Opened directly with id 11 and pid 1 after the address change, so its first load
			// already fails. The list stays empty while the error tip shows.
			PersonalGetResumeList resumes = org.robolectric.Robolectric.buildActivity(PersonalGetResumeList.class,
					new Intent(context, PersonalGetResumeList.class).putExtra("id", "11").putExtra("pid", "1")).setup().get();
			waitFor("the load error", () -> texts(resumes).contains(context.getString(R.string.loadding_error_tip)));
			assertEquals(0, count((ListView) resumes.findViewById(R.id.listview)));
		} finally {
			com.pelsatra.zx.app.xining.constant.ConstantParam.JobRecruitment_WSDL = before;
		}
	}

	/**
	 * Each call removes one intent from the queue of started activities, and returns null when
	 * none is left.
	 */
	private Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The ids the resume list shows, in order. */
	private static List<String> ids(AdapterView<?> list) {
		// Reads the data adapter past any header views and casts every item, so it fits only lists
		// of GetResumeListModel.
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < count(list); i++) {
			ids.add(((GetResumeListModel) data(list).getItem(i)).getID());
		}
		return ids;
	}

	/** Ids of the open resumes that match, the newest first. */
	private List<String> openResumes(Predicate<Map<String, String>> filter) {
		// Only open resumes count, whatever the filter says.
		List<Map<String, String>> resumes = rows("resume", r -> "1".equals(r.get("is_open")) && filter.test(r));
		// Sorts newest first by numeric ResumeID. Comparing as long makes 10 sort above 9, and
		// comparing b with a gives descending order.
		resumes.sort((a, b) -> Long.compare(Long.parseLong(b.get("ResumeID")), Long.parseLong(a.get("ResumeID"))));
		List<String> ids = new ArrayList<String>();
		for (Map<String, String> row : resumes) {
			ids.add(row.get("ResumeID"));
		}
		return ids;
	}

	/** Fills the publish form as the user does: typed fields and the choice dialogs. */
	private void fillPosting(Activity form, String title) throws Exception {
		((EditText) form.findViewById(R.id.et_recruitment_title)).setText(title);
		// Each choice goes through chooseInDialog, which looks in the newest shown window. The
		// position dialog has two levels: class first, then position.
		click(form, R.id.et_recruitment_position);
		chooseInDialog("餐饮");
		chooseInDialog("收银员");
		click(form, R.id.et_recruitment_galary);
		chooseInDialog("2000-3000元");
		click(form, R.id.tv_choose_sex);
		chooseInDialog("不限");
		((EditText) form.findViewById(R.id.et_recruitment_need)).setText("2");
		click(form, R.id.et_recruitment_area);
		chooseInDialog("城北区");
		((EditText) form.findViewById(R.id.et_recruitment_post)).setText("收银和理货。");
		((EditText) form.findViewById(R.id.et_recruitment_contact)).setText("李老板");
		((EditText) form.findViewById(R.id.et_recruitment_tel)).setText("13800000002");
	}

	/** An open resume of the user expecting 店长 in 城东区, with the word in its self-evaluation. */
	private String newResume(String userID, String word) {
		// Position 22 and area 2 differ from the base class's newResume(userID), which expects
		// position 11 in area 1.
		Map<String, String> resume = new LinkedHashMap<String, String>();
		resume.put("user_id", userID);
		resume.put("Name", "孙磊");
		resume.put("Sex", "男");
		resume.put("BirthDate", "1988-4");
		resume.put("TelPhone", "13600000000");
		resume.put("WorkExperience", "5-10年");
		resume.put("ExpectedPositionID", "22");
		resume.put("Salary", "5000-8000元");
		resume.put("AreaID", "2");
		resume.put("SelfEvaluation", "做过" + word + "工作。");
		resume.put("CreateTime", "2015-03-01 10:00:00");
		resume.put("is_open", "1");
		// Returns the id the store gives the new row.
		return server.store().insert("resume", resume);
	}

	/**
	 * Returns the login name, not the id, so callers look the id up by loginname. class_id 2 with
	 * classname 商家会员 matches what newUser writes for a class other than 1.
	 */
	private String newBusinessUser() {
		Map<String, String> user = new LinkedHashMap<String, String>();
		// nanoTime keeps the login name unique in the store.
		String name = "boss" + System.nanoTime();
		user.put("loginname", name);
		user.put("loginpwd", "123456");
		user.put("nickname", name);
		user.put("class_id", "2");
		user.put("classname", "商家会员");
		user.put("shop_name", "城北超市");
		server.store().insert("user", user);
		return name;
	}

	/**
	 * State 1 and showtype 1 make the posting visible to seekers under the shownJobs rule, and
	 * istop 0 keeps it off the top.
	 */
	private String newPosting(String userID, String title) {
		Map<String, String> job = new LinkedHashMap<String, String>();
		job.put("user_id", userID);
		job.put("Title", title);
		job.put("PositionID", "22");
		job.put("areaID", "4");
		job.put("CompanyName", "城北超市");
		job.put("CompanyAddress", "城北区柴达木路1号");
		job.put("Salary", "3000-5000元");
		job.put("Sex", "男");
		job.put("NeedNum", "1");
		job.put("JobDescriptions", "夜间值守。");
		job.put("Contact", "Wang");
		job.put("TelPhone", "13900002222");
		job.put("PulishTime", "2015-02-01 09:00:00");
		job.put("istop", "0");
		job.put("State", "1");
		job.put("showtype", "1");
		return server.store().insert("job", job);
	}

	private String collect(String userID, String resumeID, String title) {
		Map<String, String> collect = new LinkedHashMap<String, String>();
		collect.put("user_id", userID);
		collect.put("logoID", resumeID);
		collect.put("title", title);
		// Type 10 is the value the collect button was seen to write for a resume, so these rows
		// read as resume collects.
		collect.put("type", "10");
		collect.put("collectTime", "2015-03-03 10:00:00");
		return server.store().insert("collect", collect);
	}

	/** Me › my hiring (the business member's entry). */
	private JobMyRecruitmentActivity openMyHiring(String name) throws Exception {
		// The Me tab is index 3 of the launched screen; my hiring is reached from there after
		// signing in.
		login(name, "123456");
		Activity me = tab(launch(), 3);
		click(me, R.id.tv_my_hiring);
		return next(JobMyRecruitmentActivity.class);
	}
}
