/*
 * Robolectric tests of the full-screen picture browser, opened with the extras a detail screen
 * sends. open() builds the browser with those extras, settles and saves a screenshot. saved()
 * lists the .jpg files in ConstantParam.IMAGE_SAVE_CACHE, and loaded() tells whether the current
 * page holds a decoded bitmap. Saving is tried once on a loaded picture and once on one that never
 * loads, and the change in the file count shows whether a file was written.
 */
package com.pelsatra.zx.app.xining.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;

import com.pelsatra.zx.app.xining.ImageBrowerActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.adapter.ImageBrowerAdapter;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.testing.Screens;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A detail screen's pictures full-screen (what a detail screen sends: the thumbnails, the big pictures, the tapped one) and saving one.
 */
public class ImageViewerTest extends HomeAppTest {

	private ImageBrowerActivity open(List<String> small, List<String> big, int position) throws Exception {
		Intent intent = new Intent(context, ImageBrowerActivity.class);
		intent.putExtra("list", new ArrayList<String>(small));
		if (big != null) {
			intent.putExtra("big", new ArrayList<String>(big));
		}
		intent.putExtra("posi", position);
		ImageBrowerActivity viewer = Robolectric.buildActivity(ImageBrowerActivity.class, intent).setup().get();
		settle();
		Screens.save(viewer, "home_image_viewer");
		return viewer;
	}

	private File[] saved() {
		File[] files = new File(ConstantParam.IMAGE_SAVE_CACHE).listFiles((dir, name) -> name.endsWith(".jpg"));
		// listFiles returns null while the folder does not yet exist, which counts here as zero
		// saved files.
		return files == null ? new File[0] : files;
	}

	private static boolean loaded(ImageBrowerAdapter adapter) {
		// A picture counts as loaded only when the primary page shows a BitmapDrawable with a
		// non-null bitmap; any other drawable, such as a placeholder, fails the check.
		return adapter.getPrimaryItem() != null && adapter.getPrimaryItem().getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) adapter.getPrimaryItem().getDrawable()).getBitmap() != null;
	}

	@Test
	public void aPictureOpensFullScreenAndIsSavedToTheGallery() throws Exception {
		List<String> pictures = Arrays.asList("UploadFiles/seed/house1.jpg", "UploadFiles/seed/house2.jpg");
		ImageBrowerActivity viewer = open(pictures, pictures, 1);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
		// posi 1 opens on the second picture, and the title reads it 1-based over the count:
		// "2/2".
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", text(viewer, R.id.tv_base_top_title));
		ImageBrowerAdapter adapter = (ImageBrowerAdapter) pager.getAdapter();
		// the first picture decoded with real graphics can take a while
		for (int i = 0; i < 60 && !loaded(adapter); i++) {
			settle();
		}
		assertTrue("the picture did not load", loaded(adapter));
		// The count is taken before saving because files from earlier runs may already be in the
		// folder.
		int before = saved().length;

		click(viewer, R.id.tv_base_top_more);
		File[] files = saved();
		assertEquals(before + 1, files.length);
		// The newest file by lastModified is taken as the one just saved; with >= a tie goes to
		// the file later in the array.
		File newest = files[0];
		for (File file : files) {
			if (file.lastModified() >= newest.lastModified()) {
				newest = file;
			}
		}
		assertTrue(newest.length() > 0);
		// The toast is save_tip formatted with the saved file's absolute path.
		assertEquals(String.format(viewer.getString(R.string.save_tip), newest.getAbsoluteFile()), toast());
		// the media scanner is told so the gallery shows it
		boolean scanned = false;
		for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// A broadcast matches only when it is a media-scanner scan whose data path is the
			// saved file.
			scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())
					&& newest.getAbsolutePath().equals(broadcast.getData().getPath());
		}
		assertTrue("no media-scanner broadcast", scanned);

		// paging shows the other picture's number
		pager.setCurrentItem(0);
		assertEquals("1/2", text(viewer, R.id.tv_base_top_title));
	}

	// a picture that has not loaded cannot be saved
	@Test
	public void aPictureNotYetLoadedIsNotSaved() throws Exception {
		// The only picture is expected never to load, and no big list is passed.
		ImageBrowerActivity viewer = open(Arrays.asList("UploadFiles/seed/none.jpg"), null, 0);
		assertEquals("1/1", text(viewer, R.id.tv_base_top_title));
		ImageBrowerAdapter adapter = (ImageBrowerAdapter) ((ViewPager) viewer.findViewById(R.id.viewpager)).getAdapter();
		// The page view exists; only its picture is missing, so the save is refused by the loaded
		// check.
		assertNotNull(adapter.getPrimaryItem());
		int before = saved().length;
		click(viewer, R.id.tv_base_top_more);
		assertEquals(viewer.getString(R.string.image_not_load), toast());
		assertEquals(before, saved().length);
	}
}
