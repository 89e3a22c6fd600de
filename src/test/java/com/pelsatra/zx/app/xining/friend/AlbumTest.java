package com.pelsatra.zx.app.xining.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.albetia.utils.ui.BaseImageActivityTest;
import com.pelsatra.zx.app.xining.CircleTabActivity;
import com.pelsatra.zx.app.xining.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** F3 upload and delete my album photos (Me › my info › album). */
public class AlbumTest extends FriendAppTest {

	private String photo(String userID, String path) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("user_id", userID);
		row.put("source_img", path);
		row.put("big_img", path);
		row.put("thumb_img", path);
		row.put("addtime", "2015-03-01 10:00:00");
		return server.store().insert("userphoto", row);
	}

	/** The camera of the picker writes a picture where the screen asked for it. */
	private void takePhoto(Activity screen) throws Exception {
		Robolectric.buildContentProvider(BaseImageActivityTest.MediaProvider.class).create(MediaStore.AUTHORITY);
		clickWindow(R.id.tv_window_camera);
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = new File(output.getPath());
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF22AA66);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
	}

	// F3
	@Test
	public void iUploadAPhotoToMyAlbumAndDeleteOne() throws Exception {
		String me = loggedIn();
		String old = photo(me, "UploadFiles/seed/album1.jpg");
		TabActivity main = launch();
		click(tab(main, 3), R.id.tv_personal_datum);
		CircleTabActivity home = next(CircleTabActivity.class);
		click(home, R.id.tv_album);
		GridView grid = (GridView) home.findViewById(R.id.gv_album);
		waitFor("my album", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

		click(home, R.id.tv_upload_photo);
		takePhoto(home);
		waitFor("the new photo", () -> grid.getAdapter().getCount() == 2);
		assertEquals(home.getString(R.string.upload_success), toast());
		List<Map<String, String>> photos = rows("userphoto", "user_id", me);
		assertEquals(2, photos.size());
		assertTrue(photos.get(1).get("source_img").startsWith("UploadFiles/"));
		screen(home, "album");

		// a long press on the first photo, then "yes"
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
		settle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the delete", () -> rows("userphoto", "user_id", me).size() == 1);
		assertTrue(server.store().get("userphoto", old) == null);
		waitFor("the album after the delete", () -> grid.getAdapter().getCount() == 1);
		assertEquals(home.getString(R.string.delete_success), toast());
	}
}
