/*
 * Drives RegisterActivity, reached from the Me tab through the login screen, and checks the result
 * on the shared server and in the prefs. openRegister stores the launched main screen in main, so
 * backToMe(main) works afterwards. fill writes all four fields every time, so each case replaces
 * what the previous one left. Names and phones come from the nanosecond clock, so repeated runs do
 * not collide with earlier rows.
 */
package com.pelsatra.zx.app.xining.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import android.app.TabActivity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.RegisterActivity;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;

/** Register (then logged in), and the form's rules. */
public class RegisterTest extends UserAppTest {

	/**
	 * Set by openRegister; it stays null until that method runs.
	 */
	private TabActivity main;

	private RegisterActivity openRegister() throws Exception {
		main = launch();
		click(me(main), R.id.tv_login);
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.tv_login_reg);
		assertTrue(login.isFinishing());
		return next(RegisterActivity.class);
	}

	private void fill(RegisterActivity reg, String name, String phone, String pwd, String sure) {
		type(reg, R.id.et_user_name, name);
		type(reg, R.id.et_user_phone, phone);
		type(reg, R.id.et_user_pwd, pwd);
		type(reg, R.id.et_user_sure_pwd, sure);
	}

	/** The new account is on the server and the app is logged in as it. */
	@Test
	public void registerCreatesTheAccountAndLogsIn() throws Exception {
		// "reg" plus up to six clock digits, e.g. a remainder of 482913 gives reg482913.
		String name = "reg" + System.nanoTime() % 1000000;
		// "137" plus eight zero-padded digits makes 11 digits, e.g. a remainder of 4521 gives
		// 13700004521.
		String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
		RegisterActivity reg = openRegister();
		fill(reg, name, phone, "abc123", "abc123");
		Screens.save(reg, "user_register");
		click(reg, R.id.tv_reg);
		waitFor("register", reg::isFinishing);
		assertToast(R.string.register_success);
		Map<String, String> user = server.store().first("user", "loginname", name);
		assertNotNull(user);
		assertEquals("abc123", user.get("loginpwd"));
		assertEquals(phone, user.get("tel_phone"));
		assertEquals(user.get("id"), pref("user_id"));
		assertEquals(name, pref("login_user_name"));
		// The hidden login entry on the Me tab shows the app is now logged in as the new account.
		assertEquals(View.GONE, backToMe(main).findViewById(R.id.tv_login).getVisibility());
	}

	/** The eye icons show the passwords in a visible-password text field (a text keyboard), and hide them again. */
	@Test
	public void eyeIconsShowAndHideThePasswords() throws Exception {
		RegisterActivity reg = openRegister();
		// Each pair is {eye icon, password field it toggles}.
		int[][] fields = { { R.id.img_pwd, R.id.et_user_pwd }, { R.id.img_sure_pwd, R.id.et_user_sure_pwd } };
		for (int[] field : fields) {
			EditText edit = (EditText) reg.findViewById(field[1]);
			click(reg, field[0]);
			// The first tap switches the field to a visible-password text input with no masking.
			assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, edit.getInputType());
			assertFalse(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
			click(reg, field[0]);
			// The second tap on the same icon brings the masking back.
			assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
		}
	}

	/** Checked on the phone: empty name, passwords that differ, a malformed phone; then the server's 104 and 105. */
	@Test
	public void invalidFormsRegisterNobody() throws Exception {
		// Counts all user rows first. The newUser call below should be the only row added by the
		// end.
		int users = server.store().find("user", null).size();
		String taken = user(newUser("1", "普通会员")).get("loginname");
		String takenPhone = server.store().first("user", "loginname", taken).get("tel_phone");
		RegisterActivity reg = openRegister();
		// Case i must raise toasts[i]. The taken-name case has an empty phone and still reaches
		// the server, so the local phone check rejects "12345" but not an empty phone.
		String[][] cases = {
				{ "", "", "abc123", "abc123" },
				{ "fresh_name_x", "", "abc123", "abc124" },
				{ "fresh_name_x", "12345", "abc123", "abc123" },
				{ taken, "", "abc123", "abc123" },
				{ "fresh_name_y", takenPhone, "abc123", "abc123" } };
		int[] toasts = { R.string.reg_name_empty, R.string.psw_not_seem, R.string.phone_invalid,
				R.string.loginname_have, R.string.phone_have };
		for (int i = 0; i < cases.length; i++) {
			fill(reg, cases[i][0], cases[i][1], cases[i][2], cases[i][3]);
			click(reg, R.id.tv_reg);
			assertToast(toasts[i]);
			assertFalse(reg.isFinishing());
		}
		// users + 1 is the newUser row alone, so no case registered anyone.
		assertEquals(users + 1, server.store().find("user", null).size());
		assertEquals("", pref("user_id"));
	}
}
