/*
 * Covers the job seeker's resume flows under Robolectric: writing a resume with a camera photo,
 * closing, reopening, editing and deleting it, and the application records with their paging.
 * Users come from newUser("1") and resumes from newResume. openResumeTabs walks Me › my
 * publications › jobs to the resume's tabs, and openMyResume waits there for the resume to load.
 * takePhoto stands in for the camera by writing a JPEG where the capture intent asks and returning
 * RESULT_OK, and apply inserts jobapply rows directly.
 */
package com.pelsatra.zx.app.xining.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelsatra.zx.app.xining.GetJobApplyInterviewListActivity;
import com.pelsatra.zx.app.xining.JobAddJobRecruitmentTabActivity;
import com.pelsatra.zx.app.xining.JobEditJobResumeActivity;
import com.pelsatra.zx.app.xining.JobGetResumeList;
import com.pelsatra.zx.app.xining.JobMyResumeActivity;
import com.pelsatra.zx.app.xining.JobResumeInformationActivity;
import com.pelsatra.zx.app.xining.JobResumeTabActivity;
import com.pelsatra.zx.app.xining.MypublishActivity;
import com.pelsatra.zx.app.xining.PersonalMyResumeActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.Screens;

import com.albetia.utils.ui.BaseImageActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Write a resume with a photo, manage my resumes, my application records. */
public class SeekerResumeTest extends JobAppTest {

	/** Jobs › write resume: the form with choices from the server and a photo from the camera. */
	@Test
	public void writeResumeWithPhoto() throws Exception {
		String name = newUser("1");
		JobAddJobRecruitmentTabActivity jobs = openJobs(name, JobAddJobRecruitmentTabActivity.class);
		click(jobs, R.id.tv_post_type_publish);
		JobResumeInformationActivity form = next(JobResumeInformationActivity.class);

		// an empty form is refused before anything is sent
		click(form, R.id.tv_freepublic);
		// The name is checked first, so an empty form stops at name_empty before anything is sent.
		assertEquals(context.getString(R.string.name_empty), toast());

		((EditText) form.findViewById(R.id.ed_name)).setText("刘芳");
		((RadioButton) form.findViewById(R.id.rb_sex_women)).setChecked(true);
		click(form, R.id.ed_birth);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so (1996, 2, 8) is 8 March and the field shows
		// "1996-3".
		date.updateDate(1996, 2, 8);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("1996-3", text(form, R.id.ed_birth));
		click(form, R.id.ed_experience);
		chooseInDialog("1-3年");
		click(form, R.id.ed_district);
		// The position is chosen in two steps, a category and then a job within it.
		chooseInDialog("餐饮");
		chooseInDialog("厨师");
		click(form, R.id.ed_wage);
		chooseInDialog("3000-5000元");
		click(form, R.id.ed_post);
		chooseInDialog("城西区");
		((EditText) form.findViewById(R.id.ed_phonenumber)).setText("13912345678");
		((EditText) form.findViewById(R.id.ed_introduce)).setText("会做川菜和本地菜。");
		takePhoto(form);
		Screens.save(form, "job_resume_form");

		click(form, R.id.tv_freepublic);
		waitFor("the resume", () -> form.isFinishing());
		String userID = server.store().first("user", "loginname", name).get("id");
		List<Map<String, String>> resumes = rows("resume", r -> userID.equals(r.get("user_id")));
		assertEquals(1, resumes.size());
		Map<String, String> resume = resumes.get(0);
		assertEquals("刘芳", resume.get("Name"));
		assertEquals("女", resume.get("Sex"));
		assertEquals("1996-3", resume.get("BirthDate"));
		// 厨师 is stored as position id "12" and 城西区 as area id "3".
		assertEquals("12", resume.get("ExpectedPositionID"));
		assertEquals("3000-5000元", resume.get("Salary"));
		assertEquals("3", resume.get("AreaID"));
		assertEquals("13912345678", resume.get("TelPhone"));
		assertEquals("1", resume.get("is_open"));
		// The image path is the assertion message, so a failure shows what was stored.
		assertTrue(resume.get("ImagePath"), resume.get("ImagePath").startsWith("UploadFiles/"));
		// The stored image path must hold exactly three comma-separated entries.
		assertEquals(3, resume.get("ImagePath").split(",").length);
	}

	/** Me › my publications › jobs: my resume; close and open it, edit it, delete it. */
	@Test
	public void manageMyResume() throws Exception {
		String name = newUser("1");
		String userID = server.store().first("user", "loginname", name).get("id");
		String id = newResume(userID);
		// Kept so the test can check that closing and reopening leave the photos untouched.
		String photos = server.store().get("resume", id).get("ImagePath");
		JobMyResumeActivity mine = openMyResume(name, id);
		assertEquals("周强", text(mine, R.id.tv_get_resname));
		assertEquals("服务员", text(mine, R.id.tv_get_respost));
		assertEquals(context.getString(R.string.open), text(mine, R.id.tv_main_base_tab1));
		Screens.save(mine, "job_my_resume");

		// close: asks first, then the server keeps it closed
		click(mine, R.id.tv_main_base_tab1);
		tapText(context.getString(R.string.sure));
		assertEquals(context.getString(R.string.to_not_open), toast());
		assertEquals("0", server.store().get("resume", id).get("is_open"));
		assertEquals(context.getString(R.string.not_open), text(mine, R.id.tv_main_base_tab1));
		// open again at once
		click(mine, R.id.tv_main_base_tab1);
		assertEquals(context.getString(R.string.set_open), toast());
		assertEquals("1", server.store().get("resume", id).get("is_open"));
		// the photos stay as they were
		assertEquals(photos, server.store().get("resume", id).get("ImagePath"));

		// edit: the form shows the resume; a new name, phone and area reach the server
		click(mine, R.id.tv_main_base_tab2);
		JobEditJobResumeActivity edit = next(JobEditJobResumeActivity.class);
		// Waits until the form has filled the name from the server before editing it.
		waitFor("the resume in the form", () -> text(edit, R.id.ed_modification_name).length() > 0);
		assertEquals("周强", text(edit, R.id.ed_modification_name));
		((EditText) edit.findViewById(R.id.ed_modification_name)).setText("周小强");
		((EditText) edit.findViewById(R.id.ed_modification_phonenumber)).setText("13700001234");
		click(edit, R.id.tv_modification_getdistrict);
		chooseInDialog("城西区");
		click(edit, R.id.tv_confirm);
		waitFor("the edit", () -> edit.isFinishing());
		assertEquals(context.getString(R.string.fix_success), toast());
		Map<String, String> edited = server.store().get("resume", id);
		assertEquals("周小强", edited.get("Name"));
		assertEquals("13700001234", edited.get("TelPhone"));
		// The position was not edited, so it keeps the seeded "11".
		assertEquals("11", edited.get("ExpectedPositionID"));
		assertEquals("3", edited.get("AreaID"));

		// delete after the confirmation
		click(mine, R.id.tv_main_base_tab3);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(context.getString(R.string.delete_success), toast());
		// The confirmed delete removes the resume row.
		assertNull(server.store().get("resume", id));
	}

	/** Opening or closing a resume the server no longer has: the screen shows is_open_edit_fail (code 0). */
	@Test
	public void openStateOfAGoneResumeFails() throws Exception {
		String name = newUser("1");
		String userID = server.store().first("user", "loginname", name).get("id");
		String id = newResume(userID);
		JobMyResumeActivity mine = openMyResume(name, id);
		// The resume is removed behind the loaded screen, so the open-state call finds nothing.
		server.store().delete("resume", r -> id.equals(r.get("ResumeID")));
		click(mine, R.id.tv_main_base_tab1);
		tapText(context.getString(R.string.sure));
		assertEquals(context.getString(R.string.is_open_edit_fail), toast());
		// After the failure the button still reads open.
		assertEquals(context.getString(R.string.open), text(mine, R.id.tv_main_base_tab1));
	}

	/** Deleting a resume the server no longer has: the screen says so and the deleting dialog closes. */
	@Test
	public void deleteOfAGoneResumeFails() throws Exception {
		String name = newUser("1");
		String id = newResume(server.store().first("user", "loginname", name).get("id"));
		JobMyResumeActivity mine = openMyResume(name, id);
		server.store().delete("resume", r -> id.equals(r.get("ResumeID")));
		click(mine, R.id.tv_main_base_tab3);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(context.getString(R.string.delete_fail), toast());
		assertNull("the deleting dialog still shows", windowView(R.id.tv_dialog_content));
	}

	/** The personal resume screen, opened with a resume's id, shows that resume and its district. */
	@Test
	public void personalResumeScreenShowsTheResume() throws Exception {
		String id = newResume(server.store().first("user", "loginname", newUser("1")).get("id"));
		// The screen takes the resume id from the "id" extra.
		Intent intent = new Intent(context, PersonalMyResumeActivity.class).putExtra("id", id);
		PersonalMyResumeActivity mine = Robolectric.buildActivity(PersonalMyResumeActivity.class, intent).setup().get();
		waitFor("the resume", () -> text(mine, R.id.tv_get_resname).length() > 0);
		assertEquals("周强", text(mine, R.id.tv_get_resname));
		assertEquals("城中区", text(mine, R.id.tv_get_resdistrict));
	}

	/** My resume fails to load; a tap on the error image loads it, and its open, edit and delete buttons work. */
	@Test
	public void myResumeLoadsOnRetryWithItsButtons() throws Exception {
		String name = newUser("1");
		String userID = server.store().first("user", "loginname", name).get("id");
		String id = newResume(userID);
		login(name, "123456");
		click(tab(launch(), 3), R.id.tv_personal_publish);
		click(next(MypublishActivity.class), R.id.ll_job);
		ListView list = (ListView) next(JobGetResumeList.class).findViewById(R.id.lv_recruitment);
		waitFor("my resumes", () -> count(list) == 1);
		String before = com.pelsatra.zx.app.xining.constant.ConstantParam.JobRecruitment_WSDL;
		// Points the service at port 1 on loopback so that the resume load fails.
		com.pelsatra.zx.app.xining.constant.ConstantParam.JobRecruitment_WSDL = "http://127.0.0.1:1/WebService/JobRecruitment.asmx";
		JobMyResumeActivity mine;
		try {
			tapRow(list, 0);
			mine = (JobMyResumeActivity) current(next(JobResumeTabActivity.class));
			waitFor("the load error", () -> texts(mine).contains(context.getString(R.string.loadding_error_tip)));
		} finally {
			// Restored in finally so the retry below, and later tests, use the real address again.
			com.pelsatra.zx.app.xining.constant.ConstantParam.JobRecruitment_WSDL = before;
		}
		// Tapping the error image reloads the resume, now from the restored address.
		click(mine, R.id.img_layout_loadding_error);
		waitFor("my resume", () -> text(mine, R.id.tv_get_resname).length() > 0);
		// The open, edit and delete bar must be shown after the retry.
		assertTrue(mine.findViewById(R.id.tv_main_base_tab1).isShown());
		click(mine, R.id.tv_main_base_tab1);
		tapText(context.getString(R.string.sure));
		assertEquals(context.getString(R.string.to_not_open), toast());
		assertEquals("0", server.store().get("resume", id).get("is_open"));
	}

	/** My resume's record tab lists my applications; one opens its posting, one is deleted. */
	@Test
	public void myApplicationRecords() throws Exception {
		String name = newUser("1");
		String userID = server.store().first("user", "loginname", name).get("id");
		String resume = newResume(userID);
		// Two applications from the same resume, to jobs 1 and 2; the one to job 1 is later
		// deleted.
		String applied = apply(userID, "1", resume);
		apply(userID, "2", resume);
		JobResumeTabActivity tabs = openResumeTabs(name);
		((RadioButton) tabs.findViewById(R.id.rb_record)).setChecked(true);
		settle();
		GetJobApplyInterviewListActivity records = (GetJobApplyInterviewListActivity) current(tabs);
		ListView list = (ListView) records.findViewById(R.id.slv_my_info_list);
		waitFor("the records", () -> count(list) == 2);
		// the newest first: 招聘厨师 (job 2), then 招聘服务员 (job 1)
		assertEquals(server.store().get("job", "2").get("Title"), rowText(list, 0, R.id.tv_my_info_title));
		assertEquals("夏都小吃店", rowText(list, 1, R.id.tv_company_name));
		Screens.save(tabs, "job_records");

		// deleting the second record (job 1)
		View row = data(list).getView(1, null, list);
		row.findViewById(R.id.btn_my_info_delete).performClick();
		settle();
		assertEquals(context.getString(R.string.delete_success), toast());
		assertNull(server.store().get("jobapply", applied));
		// The list drops the deleted row without another load.
		assertEquals(1, count(list));
	}

	/** With exactly 30 records, scrolling to the end of the record tab shows each record once. */
	@Test
	public void thirtyRecordsShowOnceAfterScrolling() throws Exception {
		String name = newUser("1");
		String userID = server.store().first("user", "loginname", name).get("id");
		String resume = newResume(userID);
		for (int i = 0; i < 30; i++) {
			// i % 2 + 1 alternates jobs 1 and 2, giving 15 applications to each.
			apply(userID, String.valueOf(i % 2 + 1), resume);
		}
		JobResumeTabActivity tabs = openResumeTabs(name);
		((RadioButton) tabs.findViewById(R.id.rb_record)).setChecked(true);
		settle();
		ListView list = (ListView) current(tabs).findViewById(R.id.slv_my_info_list);
		waitFor("the records", () -> count(list) == 30);
		// At most 10 drags, stopping as soon as the last row is visible.
		for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			dragOnce(list);
			settle();
		}
		// Still 30 rows after reaching the end, and the last toast must be no_more_data.
		assertEquals(30, count(list));
		assertEquals(context.getString(R.string.no_more_data), toast());
	}

	String apply(String userID, String jobID, String resumeID) {
		Map<String, String> apply = new LinkedHashMap<String, String>();
		apply.put("user_id", userID);
		apply.put("RecruitmentID", jobID);
		apply.put("ResumeID", resumeID);
		apply.put("ApplyTime", "2015-03-02 10:00:00");
		// Returns the id the store gives the new jobapply row.
		return server.store().insert("jobapply", apply);
	}

	/** Me › my publications › jobs (JobGetResumeList), then the resume's row. */
	JobResumeTabActivity openResumeTabs(String name) throws Exception {
		login(name, "123456");
		Activity me = tab(launch(), 3);
		click(me, R.id.tv_personal_publish);
		MypublishActivity publications = next(MypublishActivity.class);
		// The jobs entry on my publications shows only the my_resume text.
		assertEquals(java.util.Arrays.asList(context.getString(R.string.my_resume)), Screens.texts(publications.findViewById(R.id.ll_job)));
		click(publications, R.id.ll_job);
		JobGetResumeList resumes = next(JobGetResumeList.class);
		ListView list = (ListView) resumes.findViewById(R.id.lv_recruitment);
		// Waits for the single resume; tapRow(list, 0) relies on it being the only row.
		waitFor("my resumes", () -> count(list) == 1);
		tapRow(list, 0);
		return next(JobResumeTabActivity.class);
	}

	JobMyResumeActivity openMyResume(String name, String id) throws Exception {
		TabActivity tabs = openResumeTabs(name);
		JobMyResumeActivity mine = (JobMyResumeActivity) current(tabs);
		// The resume screen must have received this resume's id in its "id" extra.
		assertEquals(id, mine.getIntent().getStringExtra("id"));
		waitFor("my resume", () -> text(mine, R.id.tv_get_resname).length() > 0);
		return mine;
	}

	/** The add cell of the photo grid, the camera of the picker; the camera writes a picture; the form uploads it. */
	void takePhoto(Activity form) throws Exception {
		// the media store the camera registers its picture with
		Robolectric.buildContentProvider(BaseImageActivityTest.MediaProvider.class).create(MediaStore.AUTHORITY);
		GridView grid = (GridView) form.findViewById(R.id.gv_add_img);
		// The last cell of the grid is the add cell, so before - 1 is its position.
		int before = grid.getAdapter().getCount();
		grid.performItemClick(grid.getAdapter().getView(before - 1, null, grid), before - 1, before - 1);
		settle();
		windowView(R.id.tv_window_camera).performClick();
		settle();
		// The picker's camera choice starts the capture intent for a result; the request is taken
		// from the shadow.
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The file is written at the path the capture intent asks for, creating the parent folders
		// first.
		File file = new File(output.getPath());
		file.getParentFile().mkdirs();
		// A solid 40×40 bitmap saved as a quality-90 JPEG stands in for the photo.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Hands RESULT_OK back to the form for that request, which starts the upload.
		shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		// The grid gains a cell once the upload has finished.
		waitFor("the photo upload", () -> grid.getAdapter().getCount() > before);
	}
}
