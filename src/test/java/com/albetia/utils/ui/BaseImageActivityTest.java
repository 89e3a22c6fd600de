/*
 * Exercises BaseImageActivity's image picking. Each test starts a camera or album request, reads
 * the launched intent from the Robolectric shadow, feeds a result back through receiveResult and
 * checks what onImageSelectFinish received. PickActivity records the callback's arguments.
 * MediaProvider is registered under the media store authority in setUp, before the activity is
 * built, and answers any call with a file Uri. Real temporary files serve as the chosen images,
 * and the multi-select case goes through the popup window as a user would.
 */
package com.albetia.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.albetia.utils.R;
import com.albetia.utils.model.SystemPhotoModel;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * 选图的结果：拍照给 savePath，相册给所选文件的地址，多选给 select_photos
 */
@RunWith(RobolectricTestRunner.class)
public class BaseImageActivityTest {

	/** 记下 onImageSelectFinish 收到的内容 */
	public static class PickActivity extends BaseImageActivity {
		/**
		 * Set only when onImageSelectFinish runs, so it stays false if a result is ignored.
		 */
		boolean finished;
		/**
		 * The single path given to the callback, which is null in multi-select.
		 */
		String path;
		Intent data;

		@Override
		protected void initView() {
		}

		@Override
		protected void initValues() {
		}

		@Override
		protected void initListeners() {
		}

		@Override
		protected void onImageSelectFinish(String path, Intent data) {
			finished = true;
			this.path = path;
			this.data = data;
		}
	}

	/**
	 * 媒体库：系统把相机的 file:// 保存地址交给它登记（MediaStore.scanFile，arg 是文件地址），
	 * 这里答回同一个文件
	 */
	public static class MediaProvider extends ContentProvider {

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection,
				String[] selectionArgs, String sortOrder) {
			// Queries return null, so any cursor-based lookup finds nothing.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection,
				String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * Gives each test a fresh directory that is removed afterwards, so file names can repeat
	 * across tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private PickActivity activity;
	private ShadowActivity shadow;

	@Before
	public void setUp() {
		// Registered before the activity is built so that the provider already exists when the
		// activity runs.
		Robolectric.buildContentProvider(MediaProvider.class).create(
				MediaStore.AUTHORITY);
		activity = Robolectric.buildActivity(PickActivity.class).setup().get();
		shadow = shadowOf(activity);
	}

	@Test
	public void cameraGivesSavePath() {
		String savePath = new File(folder.getRoot(), "cache/1.jpg").getPath();
		// savePath must be set before getImageFromCamera so that the capture intent carries it as
		// EXTRA_OUTPUT.
		activity.savePath = savePath;
		activity.getImageFromCamera();

		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output Uri's path must equal savePath exactly.
		assertEquals(savePath, output.getPath());

		// The camera result carries no data intent, so the reported path comes from savePath.
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(activity.finished);
		assertEquals(savePath, activity.path);
	}

	@Test
	public void cancelledCameraGivesNothing() {
		activity.savePath = new File(folder.getRoot(), "2.jpg").getPath();
		activity.getImageFromCamera();
		Intent camera = shadow.getNextStartedActivityForResult().intent;

		// A cancelled result must not reach onImageSelectFinish at all.
		shadow.receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertFalse(activity.finished);
	}

	@Test
	public void albumGivesFilePathOfChosenImage() throws Exception {
		File image = folder.newFile("a.jpg");
		activity.getImageFromAlbum();
		Intent album = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		assertEquals("image/*", album.getType());

		Intent result = new Intent();
		result.setData(Uri.fromFile(image));
		shadow.receiveResult(album, Activity.RESULT_OK, result);
		assertEquals(image.getPath(), activity.path);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void multiSelectGivesAtMostMaxCountPhotos() throws Exception {
		File a = folder.newFile("a.jpg");
		File b = folder.newFile("b.jpg");
		File c = folder.newFile("c.jpg");
		// The third argument, 2, is the most photos kept from a multi-select.
		activity.showSelectPhotoWindow(false, false, 2);
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow();
		// Tapping the album entry must close the popup and start an album request that allows
		// multiple picks.
		window.getContentView().findViewById(R.id.tv_window_album).performClick();
		assertFalse(window.isShowing());
		Intent album = shadow.getNextStartedActivityForResult().intent;
		assertTrue(album.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

		Intent result = new Intent();
		// Three images are chosen through ClipData, one more than the limit.
		ClipData clip = ClipData.newRawUri("", Uri.fromFile(a));
		clip.addItem(new ClipData.Item(Uri.fromFile(b)));
		clip.addItem(new ClipData.Item(Uri.fromFile(c)));
		result.setClipData(clip);
		shadow.receiveResult(album, Activity.RESULT_OK, result);

		assertTrue(activity.finished);
		// In multi-select the path argument is null, and the photos travel in the data intent
		// instead.
		assertNull(activity.path);
		List<SystemPhotoModel> photos = (List<SystemPhotoModel>) activity.data
				.getSerializableExtra("select_photos");
		// Only the first two, in ClipData order, are kept: a and b, not c.
		assertEquals(2, photos.size());
		assertEquals(a.getPath(), photos.get(0).getFilePath());
		assertEquals(b.getPath(), photos.get(1).getFilePath());
	}
}
