/*
 * Exercises the resume and job calls of ResumeDataManage with fixed sample arguments, logging each
 * raw string result under the tag "test1" without checking it. JUnit 3, which AndroidTestCase
 * builds on, runs only public no-argument methods whose names begin with "test". So the runner
 * executes only test(), and the other methods run only when invoked directly.
 */
package com.pelsatra.zx.app.xining.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.xining.data.ResumeDataManage;

public class JobTest extends AndroidTestCase {
	
	
	/**
	 * Empty, so it passes as long as the test case can be set up.
	 */
	public void test(){
		
	}

	public void getResumeInfo(){
		String result = ResumeDataManage.getResumeInfo("4");
		Log.i("test1", "招聘信息===" + result);
	}
	
	public void getJobApplyInterviewList(){
		String result = ResumeDataManage.getJobApplyInterviewList("1");
		Log.i("test1", "招聘信息===" + result);
	}
	
	public void getCollectList(){
		String result = ResumeDataManage.getCollectList("1", "0","-1");
		Log.i("test1", "招聘信息===" + result);
	}
	
	public void getJobRecruitmentList() {
		String result = ResumeDataManage.GetJobRecruitmentList("1", "", "2", "", "", "");
		Log.i("test1", "招聘信息===" + result);
	}

	public void getPositionList() {
		String result = ResumeDataManage.getPositionList();
		Log.i("test1", "招聘信息===" + result);
	}

	public void getResumeList() {
		String result = ResumeDataManage.getResumeList(1, "", "", "", "", "1",
				"");
		Log.i("test1", "招聘信息===" + result);
	}

	public void addJobResume() {
		// Several text arguments are passed already percent-encoded, with '+' for spaces, and this
		// test does not encode them again; the image argument joins three upload paths with
		// commas.
		String result = ResumeDataManage
				.addJobResume(
						"1",
						"%E9%99%88%E8%AF%9A",
						"0",
						"1999.8",
						"1%E5%B9%B4%E4%BB%A5%E5%86%85",
						"13800000000",
						"nakjnkjodigfjfoajaklfdal+%E9%98%BF%E5%8D%A1%E7%9A%84%E9%A5%AD%E5%B1%80%E5%93%88%E5%BF%AB%E9%80%92%E8%B4%B9",
						"10", "3000-5000%E5%85%83", "46",
						"/UploadImage/OldCarPhoto/SourceImg/140904091011461116_1024x768.jpg,/UploadImage/OldCarPhoto/BigImg/140904091011461116_500x375.jpg,/UploadImage/OldCarPhoto/ThumbImg/140904091011461116_200x150.jpg",
						"1");
		Log.i("test1", "上传简历===" + result);
	}
	
	public void editJobResume(){
		// Mixes plain Chinese text with percent-encoded arguments and passes a comma-joined list
		// of three image paths, in the same form as addJobResume.
		String result = ResumeDataManage.editJobResume("33", "1", "张三", "1", "1999%2F8%2F1+0%3A00%3A00", "1-2%E5%B9%B4", "13800000000", 
				"nakjnkjodigfjfoa%E8%A7%84%E5%88%92%E5%92%8C%E5%BE%88%E5%8F%8D%E6%84%9Fjaklfdal+%E9%98%BF%E5%8D%A1%E7%9A%84%E9%A5%AD%E5%B1%80%E5%93%88%E5%BF%AB%E9%80%92%E8%B4%B9", 
				"10", "1000-3000%E5%85%83", "3", 
				"/UploadImage/OldCarPhoto/SourceImg/140904114354132361_230x345.jpg,/UploadImage/OldCarPhoto/BigImg/140904114354132361_230x345.jpg,/UploadImage/OldCarPhoto/ThumbImg/140904114354132361_133x200.jpg", "0");
		Log.i("test1", "修改简历===" + result);
	}

}
