/*
 * Exercises the forgotten-password flow (Me › login › find, phone, SMS code, new password) and the
 * change-password screen. Results are read from the server's user row and from toasts. openLookFor
 * starts each reset from a freshly launched main screen while logged out. smsCode reads the code
 * the server stored instead of an SMS. After next is tapped, SetNewPswActivity shows a tip dialog
 * that is confirmed before the form is used. Rule tests reuse one screen for several cases, then
 * check that the stored password is still 123456, the one newUser sets.
 */
package com.pelsatra.zx.app.xining.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import android.app.Dialog;
import android.app.TabActivity;
import android.os.Looper;
import android.view.View;

import com.pelsatra.zx.app.xining.EditPasswordActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.LookForPswActivity;
import com.pelsatra.zx.app.xining.PersonCenterLoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.SetNewPswActivity;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Reset a forgotten password with the SMS code, change the password, and their rules. */
public class PasswordTest extends UserAppTest {

	/**
	 * Not logged in, so the Me tab offers login; its find link opens the phone lookup screen.
	 */
	private LookForPswActivity openLookFor() throws Exception {
		TabActivity main = launch();
		click(me(main), R.id.tv_login);
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.tv_login_find);
		return next(LookForPswActivity.class);
	}

	/** The code the server made for this phone (the SMS it would send). */
	private String smsCode(String tel) {
		// The last stored row wins, so the newest code is used when a phone has several. With no
		// row, get(-1) throws IndexOutOfBoundsException.
		List<Map<String, String>> codes = server.store().find("verifycode", r -> tel.equals(r.get("tel_phone")));
		return codes.get(codes.size() - 1).get("code");
	}

	/** Phone → SMS code → new password; the server keeps the new password and the login screen opens. */
	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		String id = newUser("1", "普通会员");
		String tel = user(id).get("tel_phone");
		LookForPswActivity look = openLookFor();
		type(look, R.id.et_tel, tel);
		click(look, R.id.tv_next);
		SetNewPswActivity set = next(SetNewPswActivity.class);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		// The tip is dismissed through its sure button before the form is filled.
		tip.findViewById(R.id.tv_check_sure).performClick();
		Screens.save(set, "user_set_new_psw");
		type(set, R.id.et_user_code, smsCode(tel));
		type(set, R.id.et_user_pwd, "newpw1");
		type(set, R.id.et_user_sure_pwd, "newpw1");
		click(set, R.id.tv_reg);
		waitFor("the reset", set::isFinishing);
		assertToast(R.string.find_success);
		// The server row holds the password exactly as typed, so it is compared as plain text.
		assertEquals("newpw1", user(id).get("loginpwd"));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** Asking for a new code during the countdown starts it again at one second a second, not two. */
	@Test
	public void aNewCodeRestartsTheCountdownOnce() throws Exception {
		String id = newUser("1", "普通会员");
		LookForPswActivity look = openLookFor();
		type(look, R.id.et_tel, user(id).get("tel_phone"));
		click(look, R.id.tv_next);
		SetNewPswActivity set = next(SetNewPswActivity.class);
		Dialog tip = ShadowDialog.getLatestDialog();
		tip.findViewById(R.id.tv_check_sure).performClick();
		// Tapping tv_code asks for a new code while the countdown it shows is running.
		click(set, R.id.tv_code);
		// A different dialog object means the server has answered; the check compares references
		// with tip.
		waitFor("the new code", () -> ShadowDialog.getLatestDialog() != tip);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_check_sure).performClick();
		// Runs the queued main-looper messages, so the countdown ticks posted so far are applied
		// before the first reading.
		shadowOf(Looper.getMainLooper()).idle();
		long start = System.currentTimeMillis();
		int from = countdown(set);
		// 75 rounds of 40 ms take about 3 s of real time. The looper is idled after each sleep, so
		// due ticks are delivered.
		for (int i = 0; i < 75; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
		}
		int to = countdown(set);
		// The drop may be at most the whole elapsed seconds plus one. With 3.1 s elapsed,
		// 3100/1000+1 = 4, so from 59 to 55 passes. A countdown running at double speed would
		// reach about 53 and fail. to > 0 ensures the countdown has not ended.
		assertTrue(from + " to " + to, to > 0 && from - to <= (System.currentTimeMillis() - start) / 1000 + 1);
	}

	private int countdown(SetNewPswActivity set) {
		// The label is the remaining seconds plus the remain_yime text. Removing that text leaves
		// the number, and parseInt throws if anything else remains.
		return Integer.parseInt(text(set, R.id.tv_code).replace(set.getString(R.string.remain_yime), ""));
	}

	/** An unknown phone gets no code; a wrong code changes nothing. */
	@Test
	public void unknownPhoneOrWrongCodeChangesNothing() throws Exception {
		LookForPswActivity look = openLookFor();
		// newUser phones start with 139, so this number belongs to no user the tests create.
		type(look, R.id.et_tel, "13100000000");
		click(look, R.id.tv_next);
		assertToast(R.string.send_fail);
		// peek leaves the intent queued; null means no screen was started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		String id = newUser("1", "普通会员");
		String tel = user(id).get("tel_phone");
		type(look, R.id.et_tel, tel);
		click(look, R.id.tv_next);
		SetNewPswActivity set = next(SetNewPswActivity.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_check_sure).performClick();
		// Prefixing "x" makes the code wrong, whatever the server issued.
		type(set, R.id.et_user_code, "x" + smsCode(tel));
		type(set, R.id.et_user_pwd, "newpw1");
		type(set, R.id.et_user_sure_pwd, "newpw1");
		click(set, R.id.tv_reg);
		assertToast(R.string.verification_code_error);
		assertFalse(set.isFinishing());
		assertEquals("123456", user(id).get("loginpwd"));
	}

	/** Me › change password; the server checks the old one and keeps the new one. */
	@Test
	public void changePasswordFromMe() throws Exception {
		String id = loggedIn("1", "普通会员");
		PersonCenterLoginActivity me = me(launch());
		assertEquals(View.VISIBLE, me.findViewById(R.id.tv_edit_pwd).getVisibility());
		click(me, R.id.tv_edit_pwd);
		EditPasswordActivity edit = next(EditPasswordActivity.class);
		type(edit, R.id.et_old_password, "123456");
		type(edit, R.id.et_new_password, "654321");
		type(edit, R.id.et_input_again, "654321");
		Screens.save(edit, "user_edit_password");
		click(edit, R.id.tv_confirm);
		waitFor("the change", edit::isFinishing);
		assertToast(R.string.fix_success);
		assertEquals("654321", user(id).get("loginpwd"));
	}

	/** Change password: empty old password, differing new ones, a wrong old one (server 104); hidden when logged out. */
	@Test
	public void changePasswordRules() throws Exception {
		// On a fresh launch before any login, the change-password entry is hidden.
		assertEquals(View.GONE, me(launch()).findViewById(R.id.tv_edit_pwd).getVisibility());
		String id = loggedIn("1", "普通会员");
		PersonCenterLoginActivity me = me(launch());
		click(me, R.id.tv_edit_pwd);
		EditPasswordActivity edit = next(EditPasswordActivity.class);
		// Case i must raise toasts[i]. The first two stop on the phone; only the third, with a
		// wrong old password and matching new ones, reaches the server.
		String[][] cases = { { "", "654321", "654321" }, { "123456", "654321", "654320" }, { "111111", "654321", "654321" } };
		int[] toasts = { R.string.input_psw, R.string.psw_not_seem, R.string.old_psw_error };
		for (int i = 0; i < cases.length; i++) {
			type(edit, R.id.et_old_password, cases[i][0]);
			type(edit, R.id.et_new_password, cases[i][1]);
			type(edit, R.id.et_input_again, cases[i][2]);
			click(edit, R.id.tv_confirm);
			assertToast(toasts[i]);
		}
		assertFalse(edit.isFinishing());
		assertEquals("123456", user(id).get("loginpwd"));
	}
}
