/*
 * Drives the Me tab to my album, starting from one photo row put straight on the server. It then
 * uploads a camera photo and deletes both photos by long press and a confirming dialog. After
 * every upload and delete, the grid's adapter count and the server's userphoto rows for the
 * logged-in user are both checked, so screen and store must agree.
 */
package com.pelsatra.zx.app.xining.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;

import com.pelsatra.zx.app.xining.CircleTabActivity;
import com.pelsatra.zx.app.xining.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Upload and delete my album photos (Me › my info › album). */
public class AlbumTest extends FriendAppTest {

	/**
	 * Inserts a userphoto row for the user, using the same path for the source, big and thumbnail
	 * image, and returns the new row's id as the store gives it.
	 */
	private String photo(String userID, String path) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("user_id", userID);
		row.put("source_img", path);
		row.put("big_img", path);
		row.put("thumb_img", path);
		row.put("addtime", "2015-03-01 10:00:00");
		return server.store().insert("userphoto", row);
	}

	@Test
	public void iUploadAPhotoToMyAlbumAndDeleteOne() throws Exception {
		String me = loggedIn();
		String old = photo(me, "UploadFiles/seed/album1.jpg");
		TabActivity main = launch();
		click(tab(main, 3), R.id.tv_personal_datum);
		CircleTabActivity home = next(CircleTabActivity.class);
		click(home, R.id.tv_album);
		GridView grid = (GridView) home.findViewById(R.id.gv_album);
		// The adapter stays null until the album loads, hence the null check; the grid must then
		// hold exactly the one seeded photo.
		waitFor("my album", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

		click(home, R.id.tv_upload_photo);
		takePhoto(home);
		waitFor("the new photo", () -> grid.getAdapter().getCount() == 2);
		assertEquals(home.getString(R.string.upload_success), toast());
		List<Map<String, String>> photos = rows("userphoto", "user_id", me);
		assertEquals(2, photos.size());
		// The second row is the uploaded one; its stored path begins with UploadFiles/, unlike the
		// seeded path.
		assertTrue(photos.get(1).get("source_img").startsWith("UploadFiles/"));
		screen(home, "album");

		// a long press on the first photo, then "yes"
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
		settle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the delete", () -> rows("userphoto", "user_id", me).size() == 1);
		// Position 0 held the seeded photo, so its id must be gone from the store while the
		// uploaded photo stays.
		assertTrue(server.store().get("userphoto", old) == null);
		waitFor("the album after the delete", () -> grid.getAdapter().getCount() == 1);
		assertEquals(home.getString(R.string.delete_success), toast());

		// the last one too: the album shows empty, with its upload entry
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
		settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// With no photos left, the adapter count drops to 0 rather than keeping a placeholder
		// entry.
		waitFor("the empty album", () -> grid.getAdapter().getCount() == 0);
		assertTrue(rows("userphoto", "user_id", me).isEmpty());
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_upload_photo).getVisibility());
	}
}
