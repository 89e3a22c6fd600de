/*
 * Drives the Me tab's settings screen with Robolectric against the test server, and checks the
 * update check, the About us page and the usage protocol page. Each test reaches SettingActivity
 * through settings(). read() fetches raw bytes from a server URL, so a download or a served page
 * can be compared with what the server holds. Tests that change server rows (the version row, the
 * describe rows) undo the change in a finally block, so later tests see the store as before even
 * when an assertion fails.
 */
package com.pelsatra.zx.app.xining.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.pelsatra.zx.app.xining.AboutUsActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.SettingActivity;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.testing.Screens;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Version check and download, About us, the usage protocol (Me › Settings). */
public class SettingsTest extends HomeAppTest {

	/**
	 * Launches the app, switches to tab index 3 and taps the settings entry. It returns the
	 * SettingActivity that this tap starts, so next() is asked only after the click.
	 */
	private SettingActivity settings() throws Exception {
		Activity me = tab(launch(), 3);
		click(me, R.id.tv_setting);
		return next(SettingActivity.class);
	}

	/**
	 * Reads the whole response body into memory. Try-with-resources closes the stream even when
	 * reading fails, and an I/O error reaches the test as an exception.
	 */
	private static byte[] read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void aNewerVersionIsOfferedAtStartAndInSettingsAndDownloaded() throws Exception {
		// the app is 1.0, as the server's version: nothing to update
		SettingActivity setting = settings();
		// Before any version row is inserted, the screen shows 1.0 and the check answers with the
		// already-latest toast. This is the baseline the rest of the test changes.
		assertEquals("1.0", text(setting, R.id.tv_version_number));
		click(setting, R.id.tv_check);
		waitFor("the answer", () -> setting.getString(R.string.new_last_version).equals(toast()));

		// the server publishes 2.0
		String apk = server.baseUrl() + "UploadFiles/apk/xining.apk";
		// The address is relative to the server base, so it resolves to the apk URL built above,
		// which the downloaded file is later compared against.
		Map<String, String> version = new LinkedHashMap<String, String>();
		version.put("category", "0");
		version.put("edition_num", "2.0");
		version.put("edit_name", "2.0");
		version.put("address", "UploadFiles/apk/xining.apk");
		version.put("updatecontent", "修复已知问题");
		// insert returns the new row's id, kept so that the finally block deletes exactly this
		// row.
		String id = server.store().insert("version", version);
		try {
			// offered at the start
			ShadowAlertDialog.reset();
			launch();
			waitFor("the update offer at the start", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog atStart = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("修复已知问题", shadowOf(atStart).getMessage().toString());
			// The negative button declines the start-up offer. Only the dialog's closing is
			// checked, and the settings screen opened before the insert is then reused.
			atStart.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			settle();
			assertTrue(!atStart.isShowing());

			// and by the check in settings, where "update now" downloads and installs it
			ShadowAlertDialog.reset();
			click(setting, R.id.tv_check);
			waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(setting.getString(R.string.version_update), shadowOf(offer).getTitle().toString());
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The download counts as done when the finish toast appears. The file written under
			// the image cache directory must then match, byte for byte, what the server serves at
			// the apk address.
			waitFor("the download", () -> setting.getString(R.string.down_finish).equals(toast()));
			File file = new File(ConstantParam.IMAGE_CACHE_DIR + "XinChang.apk");
			assertArrayEquals(read(apk), Files.readAllBytes(file.toPath()));
			// The install step must be a VIEW intent with the package-archive type whose data path
			// is the downloaded file.
			Intent install = shadowOf(setting).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(file.getAbsolutePath(), install.getData().getPath());
		} finally {
			// Deleting by the kept id restores the store, so other tests again see 1.0 as the
			// latest version.
			server.store().delete("version", r -> id.equals(r.get("id")));
		}
	}

	@Test
	public void aboutUsShowsTheServersDescription() throws Exception {
		SettingActivity setting = settings();
		Screens.save(setting, "home_settings");
		click(setting, R.id.tv_about);
		AboutUsActivity about = next(AboutUsActivity.class);
		assertEquals(about.getString(R.string.about_us), text(about, R.id.tv_base_top_title));
		WebView web = (WebView) about.findViewById(R.id.wv_about_us);
		// The description arrives through loadDataWithBaseURL once the server answers. The loaded
		// HTML must then contain the content of describe row 1.
		waitFor("the description", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(server.store().get("describe", "1").get("content")));
		Screens.save(about, "home_about");
	}

	// with nothing on the server: the no-data state
	@Test
	public void aboutUsWithoutADescriptionSaysSo() throws Exception {
		// All describe rows are copied before they are removed, so the About screen gets no
		// content. The finally block inserts the copies back even if the wait fails.
		List<Map<String, String>> rows = server.store().find("describe", r -> true);
		server.store().delete("describe", r -> true);
		try {
			SettingActivity setting = settings();
			click(setting, R.id.tv_about);
			AboutUsActivity about = next(AboutUsActivity.class);
			waitFor("the no-data state",
					() -> Screens.texts(about.getWindow().getDecorView()).contains(about.getString(R.string.no_data)));
		} finally {
			for (Map<String, String> row : rows) {
				server.store().insert("describe", row);
			}
		}
	}

	@Test
	public void theUsageProtocolOpensItsPage() throws Exception {
		SettingActivity setting = settings();
		click(setting, R.id.tv_protocol);
		AboutUsActivity protocol = next(AboutUsActivity.class);
		assertEquals(protocol.getString(R.string.protocol), text(protocol, R.id.tv_base_top_title));
		WebView web = (WebView) protocol.findViewById(R.id.wv_about_us);
		// The protocol is not loaded as data: the WebView is pointed at the server's
		// SoftwareUsingProtocol.htm URL.
		assertEquals(server.baseUrl() + "SoftwareUsingProtocol.htm", shadowOf(web).getLastLoadedUrl());
		// the stand-in serves the page
		assertTrue(new String(read(shadowOf(web).getLastLoadedUrl()), "UTF-8").contains(protocol.getString(R.string.protocol)));
		// Robolectric loads no pages, so onPageFinished is called by hand on the activity's
		// client. After that call the WebView must be visible.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
	}
}
