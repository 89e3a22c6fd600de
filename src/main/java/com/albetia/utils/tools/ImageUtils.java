/*
 * Loads images into ImageViews through a memory cache, a disk cache and a three-thread pool, and
 * also downloads and compresses files. A load call builds a key from the address and requested
 * size and records it as the view's latest key. Memory hits are served at once on the calling
 * thread. Misses run loadBitmap on the pool, which reads network images through the disk cache,
 * decodes with a power-of-two sample size and posts the result to the main thread. There show sets
 * the bitmap only if the view still wants that key, and it always calls the listener.
 */
package com.albetia.utils.tools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片工具类：加载网络或本地图片到ImageView（内存缓存和磁盘缓存），下载文件，压缩图片。
 * <p>
 * 地址以http://或https://开头时从网络加载，先保存到磁盘缓存目录（init设置）再读取；
 * 否则当作本地文件路径。图片在后台线程读取，结果在主线程显示并回调。
 */
public class ImageUtils {

	// 日志标签
	public final static String tag = "ImageUtils";

	// 同时加载图片的线程数
	private static final int THREAD_COUNT = 3;

	// 原图模式下图片的最大边长（超过后硬件加速无法显示）
	private static final int MAX_ORIGINAL_SIZE = 2048;

	// 连接和读取的超时时间
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	/**
	 * Created lazily by getInstance. cacheDir is static and set separately by init, so network
	 * loads before init decode in memory with no disk cache.
	 */
	private static ImageUtils instance;

	// 磁盘缓存目录
	private static String cacheDir;

	// 内存缓存，占可用内存的1/8，单位KB
	private final LruCache<String, Bitmap> memoryCache;

	private final ExecutorService executor;

	private final Handler handler;

	// 每个ImageView最后一次请求的图片：列表复用控件时，只显示最后请求的那张
	private final Map<ImageView, String> viewKeys = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * 图片加载结束的回调（在主线程），加载失败时bitmap为null
	 */
	public interface OnLoadFinishListener {
		void onLoadFinishListener(Bitmap bitmap);
	}

	private ImageUtils() {
		// The budget is in KB, one eighth of the maximum heap: a 256MB heap gives 32768 KB. sizeOf
		// uses the same unit, so a 1080x1920 ARGB_8888 bitmap with 4320 bytes per row counts 4320
		// * 1920 / 1024 = 8100 KB.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
		executor = Executors.newFixedThreadPool(THREAD_COUNT);
		// Handler on the main looper, so results posted from pool threads reach views on the UI
		// thread.
		handler = new Handler(Looper.getMainLooper());
	}

	public static synchronized ImageUtils getInstance() {
		if (instance == null) {
			instance = new ImageUtils();
		}
		return instance;
	}

	/**
	 * 设置网络图片的磁盘缓存目录
	 * 
	 * @param dir
	 *            缓存目录，不存在时创建
	 */
	public static void init(String dir) {
		// Only the static directory changes; bitmaps already in the memory cache stay. A null dir
		// turns off disk caching for later network loads.
		cacheDir = dir;
		if (dir != null) {
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}

	/**
	 * 加载图片并显示到imageView（按屏幕大小缩小），然后回调listener
	 * 
	 * @param imageView
	 * @param url
	 *            网络地址或本地路径
	 * @param listener
	 *            加载结束的回调，可以为null
	 */
	public void loadImage(ImageView imageView, String url,
			OnLoadFinishListener listener) {
		// Screen size comes from the system resources, so the target is the full display in
		// pixels, not the view's size.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		load(imageView, url, dm.widthPixels, dm.heightPixels, false, listener);
	}

	/**
	 * 加载图片（按屏幕大小缩小）
	 * 
	 * @param imageView
	 * @param url
	 *            网络地址或本地路径
	 * @param listener
	 *            加载结束的回调
	 * @param isCallbackOnly
	 *            true：图片只交给listener，由listener显示；false：同loadImage(imageView, url,
	 *            listener)
	 */
	public void loadImage(ImageView imageView, String url,
			OnLoadFinishListener listener, boolean isCallbackOnly) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		load(imageView, url, dm.widthPixels, dm.heightPixels, isCallbackOnly,
				listener);
	}

	/**
	 * 加载图片并显示到imageView
	 * 
	 * @param isOriginal
	 *            true：按原图大小加载（只在边长超过2048时缩小，供放大查看）；false：按屏幕大小缩小
	 * @param imageView
	 * @param url
	 *            网络地址或本地路径
	 * @param listener
	 *            加载结束的回调，可以为null
	 */
	public void loadImage(boolean isOriginal, ImageView imageView, String url,
			OnLoadFinishListener listener) {
		if (isOriginal) {
			// Zero width and height select original mode in getSampleSize.
			load(imageView, url, 0, 0, false, listener);
		} else {
			loadImage(imageView, url, listener);
		}
	}

	/**
	 * 加载图片并显示到imageView
	 * 
	 * @param isOriginal
	 *            true：按原图大小加载（只在边长超过2048时缩小）；false：按width、height缩小
	 * @param imageView
	 * @param url
	 *            网络地址或本地路径
	 * @param width
	 *            需要的宽度（像素）
	 * @param height
	 *            需要的高度（像素）
	 * @param listener
	 *            加载结束的回调，可以为null
	 */
	public void loadImage(boolean isOriginal, ImageView imageView, String url,
			int width, int height, OnLoadFinishListener listener) {
		if (isOriginal) {
			load(imageView, url, 0, 0, false, listener);
		} else {
			load(imageView, url, width, height, false, listener);
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param reqWidth
	 *            需要的宽度，小于等于0表示原图
	 * @param reqHeight
	 *            需要的高度，小于等于0表示原图
	 */
	private void load(final ImageView imageView, final String url,
			final int reqWidth, final int reqHeight,
			final boolean isCallbackOnly, final OnLoadFinishListener listener) {
		// The size is part of the key, so one address loaded for the screen (a.jpg#1080x1920) and
		// as an original (a.jpg#0x0) is cached as two bitmaps.
		final String key = url + "#" + reqWidth + "x" + reqHeight;
		if (imageView != null) {
			// The key is recorded before any early return, so even an empty or cached address
			// replaces an older pending request for this view.
			viewKeys.put(imageView, key);
		}
		if (TextUtils.isEmpty(url)) {
			// For an empty or null address the listener gets null synchronously on the calling
			// thread.
			show(imageView, key, null, isCallbackOnly, listener);
			return;
		}
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			// A memory hit is shown synchronously, before load returns.
			show(imageView, key, cached, isCallbackOnly, listener);
			return;
		}
		executor.execute(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = null;
				// Both exceptions and OutOfMemoryError are caught, so a failed image still reaches
				// show as null and the pool thread keeps running.
				try {
					bitmap = loadBitmap(url, reqWidth, reqHeight);
				} catch (Exception e) {
					LoggerUtils.iE(tag, "loadImage " + url, e);
				} catch (OutOfMemoryError e) {
					LoggerUtils.i(tag, "loadImage out of memory " + url);
				}
				if (bitmap != null) {
					// Only successful bitmaps are cached, so a failed address is tried again on
					// the next call.
					memoryCache.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {

					@Override
					public void run() {
						show(imageView, key, result, isCallbackOnly, listener);
					}
				});
			}
		});
	}

	/**
	 * 在主线程显示图片并回调
	 */
	private void show(ImageView imageView, String key, Bitmap bitmap,
			boolean isCallbackOnly, OnLoadFinishListener listener) {
		// 控件已经在显示别的图片（列表复用）时不再设置
		if (bitmap != null && imageView != null && !isCallbackOnly
				&& key.equals(viewKeys.get(imageView))) {
			// A null result never clears the view, so a failed load leaves the previous image in
			// place.
			imageView.setImageBitmap(bitmap);
		}
		// The listener runs for every outcome, including null and results whose view has since
		// moved to another key. isCallbackOnly only suppresses setImageBitmap.
		if (listener != null) {
			listener.onLoadFinishListener(bitmap);
		}
	}

	/**
	 * 读取图片（在后台线程调用）
	 */
	private static Bitmap loadBitmap(String url, int reqWidth, int reqHeight)
			throws IOException {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			// A cached file is reused without any request, whatever its age.
			File cacheFile = getCacheFile(url);
			if (cacheFile == null) {
				// 没有磁盘缓存目录时直接在内存中解码
				byte[] data = readUrl(url);
				return decodeByteArray(data, reqWidth, reqHeight);
			}
			// Downloads only when the file is missing. downloadImage returns null on failure,
			// which ends this load with null.
			if (!cacheFile.exists()
					&& downloadImage(url, cacheFile.getPath()) == null) {
				return null;
			}
			return decodeFile(cacheFile.getPath(), reqWidth, reqHeight);
		}
		String path = url.startsWith("file://") ? url.substring(7) : url;
		if (!new File(path).exists()) {
			return null;
		}
		return decodeFile(path, reqWidth, reqHeight);
	}

	/**
	 * 网络图片在磁盘缓存中的文件（以地址的MD5命名），没有可用的缓存目录时返回null
	 */
	private static File getCacheFile(String url) {
		String dir = cacheDir;
		if (dir == null) {
			return null;
		}
		File dirFile = new File(dir);
		// The directory is made again if it was removed after init. If it cannot be made, this
		// call goes without the disk cache.
		if (!dirFile.exists() && !dirFile.mkdirs()) {
			return null;
		}
		// The file name is the 32-character hex MD5 of the address, so each address maps to one
		// fixed name.
		return new File(dirFile, md5(url));
	}

	private static String md5(String content) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(content.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff turns the signed byte into 0..255, so each byte prints as
				// exactly two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the decimal hashCode becomes the name.
			return String.valueOf(content.hashCode());
		}
	}

	private static HttpURLConnection openConnection(String url)
			throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		// getResponseCode sends the request. Only 200 is accepted; any other status disconnects
		// and throws, which callers treat as a failed load.
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("response code " + code + " for " + url);
		}
		return connection;
	}

	private static byte[] readUrl(String url) throws IOException {
		HttpURLConnection connection = openConnection(url);
		InputStream is = null;
		try {
			is = connection.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The whole response is buffered in memory; loadBitmap reaches this only when there is
			// no disk cache directory.
			copy(is, baos);
			return baos.toByteArray();
		} finally {
			if (is != null) {
				is.close();
			}
			connection.disconnect();
		}
	}

	private static void copy(InputStream is, OutputStream os)
			throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}
	}

	/**
	 * 下载进度的回调（在下载线程）
	 */
	interface OnDownloadProgressListener {
		void onDownloadProgress(long downloaded, long total);
	}

	/**
	 * 下载文件（图片、语音等）并保存到path，需要在后台线程调用
	 * 
	 * @param url
	 *            文件地址
	 * @param path
	 *            保存路径，所在目录不存在时创建
	 * @return 下载成功时返回path，失败时返回null
	 */
	public static String downloadImage(String url, String path) {
		// Also used by loadBitmap on pool threads. It always fetches again, replacing any file
		// already at path.
		return downloadFile(url, path, null);
	}

	/**
	 * 下载文件并保存到path，先写到临时文件，下载完整后再改名，失败时不留下不完整的文件
	 * 
	 * @param listener
	 *            下载进度的回调，可以为null；total为-1表示服务器没有给出文件大小
	 * @return 下载成功时返回path，失败时返回null
	 */
	static String downloadFile(String url, String path,
			OnDownloadProgressListener listener) {
		File file = new File(path);
		// The thread id in the temp name keeps two threads downloading to the same path from
		// writing into one temp file.
		File tempFile = new File(path + "." + Thread.currentThread().getId()
				+ ".tmp");
		HttpURLConnection connection = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			connection = openConnection(url);
			// getContentLength gives -1 when the server sends no length, and that -1 is passed on
			// as total.
			long total = connection.getContentLength();
			is = connection.getInputStream();
			os = new FileOutputStream(tempFile);
			byte[] buffer = new byte[8192];
			long downloaded = 0;
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				downloaded += len;
				if (listener != null) {
					listener.onDownloadProgress(downloaded, total);
				}
			}
			// The stream is closed before the rename so all bytes are on disk. Setting it to null
			// stops the finally block from closing it again.
			os.close();
			os = null;
			// The old file is deleted first because File.renameTo onto an existing file behaves
			// differently across platforms.
			if (file.exists()) {
				file.delete();
			}
			if (!tempFile.renameTo(file)) {
				throw new IOException("rename failed " + path);
			}
			return path;
		} catch (Exception e) {
			LoggerUtils.iE(tag, "downloadFile " + url, e);
			// Any failure, including a failed rename, deletes the temp file and returns null.
			tempFile.delete();
			return null;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				// 关闭失败不影响结果
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 按需要的大小计算图片的缩小倍数（2的幂），缩小后宽高都不小于需要的宽高
	 * 
	 * @param options
	 *            已经读取了图片尺寸的Options（inJustDecodeBounds）
	 * @param reqWidth
	 *            需要的宽度
	 * @param reqHeight
	 *            需要的高度
	 * @return 缩小倍数，至少为1
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// A missing or non-positive width or height means no downscaling.
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			// The factor doubles while half the image, divided by the current factor, still covers
			// both requested sides. For a 4000x3000 image at 1000x700 it goes to 2, then 4, and
			// stops because 1500/4 = 375 < 700. Decoding at 4 gives 1000x750.
			while ((halfHeight / inSampleSize) >= reqHeight
					&& (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * 计算解码时的缩小倍数：reqWidth、reqHeight小于等于0时按原图，只在边长超过2048时缩小
	 */
	private static int getSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		if (reqWidth > 0 && reqHeight > 0) {
			return calculateInSampleSize(options, reqWidth, reqHeight);
		}
		int inSampleSize = 1;
		// Original mode halves until both sides fit 2048. A 5000x3000 image goes to 2 (2500 is
		// still too wide), then 4, and decodes to 1250x750.
		while (options.outWidth / inSampleSize > MAX_ORIGINAL_SIZE
				|| options.outHeight / inSampleSize > MAX_ORIGINAL_SIZE) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	private static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only the bounds. An unreadable or non-image file leaves them at -1,
		// so the method returns null before allocating pixels.
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = getSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static Bitmap decodeByteArray(byte[] data, int reqWidth,
			int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = getSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * 压缩图片文件：缩小到width、height以内（长边不超过两者中较大的，短边不超过较小的，保持宽高比），
	 * 再按JPEG逐步降低质量，直到文件不超过maxSize字节（质量最低到10）。
	 * 源文件和目标文件可以相同。
	 * 
	 * @param srcPath
	 *            源图片路径
	 * @param destPath
	 *            压缩后保存的路径
	 * @param maxSize
	 *            最大字节数
	 * @param width
	 *            最大宽度
	 * @param height
	 *            最大高度
	 * @return 压缩并保存成功返回true
	 */
	public static boolean compressImageFile(String srcPath, String destPath,
			int maxSize, int width, int height) {
		Bitmap bitmap = null;
		try {
			if (TextUtils.isEmpty(srcPath) || !new File(srcPath).exists()) {
				return false;
			}
			// Limits follow orientation: the longer image side is held to the larger of width and
			// height, the shorter side to the smaller. This way a portrait photo is not forced
			// into a landscape box.
			int maxLong = Math.max(width, height);
			int maxShort = Math.min(width, height);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return false;
			}
			int srcLong = Math.max(options.outWidth, options.outHeight);
			int srcShort = Math.min(options.outWidth, options.outHeight);
			// 先按2的幂缩小解码，减少内存占用
			int inSampleSize = 1;
			// A coarse power-of-two step that keeps both sides at or above the limits. For
			// 4000x3000 into 1280x720 it stops at 2, because at 4 the long side 1000 would drop
			// below 1280, so decoding gives 2000x1500.
			while (srcLong / (inSampleSize * 2) >= maxLong
					&& srcShort / (inSampleSize * 2) >= maxShort) {
				inSampleSize *= 2;
			}
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(srcPath, options);
			if (bitmap == null) {
				return false;
			}
			// 再精确缩放到限制以内
			int bLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
			int bShort = Math.min(bitmap.getWidth(), bitmap.getHeight());
			// An exact scale covers the rest and never enlarges. For 2000x1500 into 1280x720 it is
			// min(0.64, 0.48) = 0.48, giving 960x720.
			float scale = Math.min(1f, Math.min((float) maxLong / bLong,
					(float) maxShort / bShort));
			if (scale < 1f) {
				int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
				int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
				// createScaledBitmap can return the same object, which must not be recycled while
				// it is still in use.
				if (scaled != bitmap) {
					bitmap.recycle();
					bitmap = scaled;
				}
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int quality = 90;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			// Quality steps from 90 down to 10, so there are at most nine encodes. If quality 10
			// is still over maxSize, the result is written anyway and true is returned. Output is
			// always JPEG.
			while (baos.size() > maxSize && quality > 10) {
				quality -= 10;
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}
			File destFile = new File(destPath);
			File parent = destFile.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// The file is opened only after encoding has finished in memory, which is why srcPath
			// and destPath may be the same.
			FileOutputStream fos = new FileOutputStream(destFile);
			try {
				baos.writeTo(fos);
			} finally {
				fos.close();
			}
			return true;
		} catch (Exception e) {
			LoggerUtils.iE(tag, "compressImageFile " + srcPath, e);
			return false;
		} catch (OutOfMemoryError e) {
			LoggerUtils.i(tag, "compressImageFile out of memory " + srcPath);
			return false;
		} finally {
			// Recycles the decoded or scaled bitmap on every exit path.
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}
}
