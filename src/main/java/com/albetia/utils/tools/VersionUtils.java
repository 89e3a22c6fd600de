/*
 * Checks for a newer app version and offers to download and install it. getNewVersion runs the
 * subclass's getNewVersionInfo on a new thread and posts the result to the main looper through
 * handler. There onGetVersion filters out closed screens, missing data and versions that are not
 * newer before it shows the update dialog. Choosing update starts downloadApk, which downloads on
 * another thread, posts throttled progress through the same handler and finally opens the package
 * installer. isShowTip only decides whether the waiting dialog and the toasts appear along the
 * way.
 */
package com.albetia.utils.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.albetia.utils.R;
import com.albetia.utils.model.VersionModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检查新版本并提供下载安装。
 * <p>
 * 子类实现getNewVersionInfo（在后台线程调用）从服务器获取版本信息；调用getNewVersion开始检查。
 * 服务器的版本号（editionNum）按其中的数字逐段和本应用的版本名称比较，较大时弹出更新对话框，
 * 选择立即更新后下载安装包到savePath并打开安装界面。
 */
public abstract class VersionUtils {

	// 日志标签
	public final static String tag = "VersionUtils";

	private Context context;

	// 安装包的保存路径
	private String savePath;

	// 是否提示检查过程（正在检查、已是最新版本、获取失败），用户主动检查时为true
	private boolean isShowTip;

	/**
	 * Bound to the main looper so that results from both worker threads touch views only on the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @param context
	 * @param savePath
	 *            安装包的保存路径
	 * @param isShowTip
	 *            是否提示检查过程；为false时只在有新版本时提示
	 */
	public VersionUtils(Context context, String savePath, boolean isShowTip) {
		this.context = context;
		this.savePath = savePath;
		this.isShowTip = isShowTip;
	}

	/**
	 * 从服务器获取最新版本的信息（在后台线程调用）
	 * 
	 * @return 版本信息，获取失败时返回null
	 */
	public abstract VersionModel getNewVersionInfo();

	/**
	 * 开始检查新版本
	 */
	public void getNewVersion() {
		if (isShowTip) {
			TipUtils.showProgressDialog(context, R.string.check_version_update);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				VersionModel model = null;
				try {
					model = getNewVersionInfo();
				} catch (Exception e) {
					LoggerUtils.iE(tag, "getNewVersionInfo", e);
				}
				final VersionModel result = model;
				handler.post(new Runnable() {

					@Override
					public void run() {
						onGetVersion(result);
					}
				});
			}
		}).start();
	}

	private boolean isClosed() {
		// Only an Activity can be judged as finishing; with any other context the flow goes on.
		return context instanceof Activity && ((Activity) context).isFinishing();
	}

	private void onGetVersion(VersionModel model) {
		if (isShowTip) {
			// Dismissed before the finishing check so that the dialog does not outlive a closing
			// screen.
			TipUtils.dismissProgressDialog();
		}
		if (isClosed()) {
			return;
		}
		if (model == null) {
			if (isShowTip) {
				TipUtils.showToast(context, R.string.net_error);
			}
			return;
		}
		if (TextUtils.isEmpty(model.getEditionNum())
				|| TextUtils.isEmpty(model.getAddress())) {
			// 服务器没有版本信息
			if (isShowTip) {
				TipUtils.showToast(context, R.string.version_null);
			}
			return;
		}
		String currentVersion = AppUtils.getVerName(context,
				context.getPackageName());
		// Example: server version 1.2.10 against installed 1.2.9 shows the dialog, while 1.2
		// against 1.2.0 counts as equal and stops here.
		if (!isNewer(model.getEditionNum(), currentVersion)) {
			if (isShowTip) {
				TipUtils.showToast(context, R.string.new_last_version);
			}
			return;
		}
		showUpdateDialog(model);
	}

	/**
	 * 比较版本号：按其中的数字逐段比较（例如“1.10”大于“1.9”，“2”大于“1.9”，“1.0”等于“1”）
	 * 
	 * @return newVersion比currentVersion大时返回true
	 */
	static boolean isNewer(String newVersion, String currentVersion) {
		List<Long> newParts = getNumbers(newVersion);
		List<Long> currentParts = getNumbers(currentVersion);
		int count = Math.max(newParts.size(), currentParts.size());
		for (int i = 0; i < count; i++) {
			// Missing trailing parts count as 0, so "1.0" equals "1". The first part that differs
			// decides, so 1.10 against 1.9 compares 10 with 9.
			long newPart = i < newParts.size() ? newParts.get(i) : 0;
			long currentPart = i < currentParts.size() ? currentParts.get(i) : 0;
			if (newPart != currentPart) {
				return newPart > currentPart;
			}
		}
		return false;
	}

	private static List<Long> getNumbers(String version) {
		List<Long> numbers = new ArrayList<Long>();
		if (version != null) {
			// Only runs of digits are taken, and every other character separates them, so
			// "v2.1-beta3" yields 2, 1, 3.
			Matcher matcher = Pattern.compile("\\d+").matcher(version);
			while (matcher.find()) {
				try {
					numbers.add(Long.parseLong(matcher.group()));
				} catch (NumberFormatException e) {
					// A run of digits too long for a long counts as the largest possible part
					// rather than being dropped.
					numbers.add(Long.MAX_VALUE);
				}
			}
		}
		return numbers;
	}

	private void showUpdateDialog(final VersionModel model) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.version_update)
				.setMessage(model.getUpdateContent())
				.setPositiveButton(R.string.update_now,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								downloadApk(model.getAddress());
							}
						}).setNegativeButton(R.string.update_last, null).show();
	}

	/**
	 * 下载安装包，显示下载进度，完成后打开安装界面
	 */
	private void downloadApk(final String url) {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(R.string.downloading);
		progressDialog.setMax(100);
		// The user cannot cancel the download; the dialog closes only in the posted completion
		// step.
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String path = ImageUtils.downloadFile(url, savePath,
						new ImageUtils.OnDownloadProgressListener() {
							// 上次显示的进度，进度变化时才更新界面
							private int lastProgress = -1;

							@Override
							public void onDownloadProgress(long downloaded,
									long total) {
								// An unknown total length skips the update and leaves the bar
								// where it was.
								if (total <= 0) {
									return;
								}
								final int progress = (int) (downloaded * 100 / total);
								// Only a change in the whole percent posts to the main thread, so
								// a large download posts at most one update per percent.
								if (progress != lastProgress) {
									lastProgress = progress;
									handler.post(new Runnable() {

										@Override
										public void run() {
											progressDialog.setProgress(progress);
										}
									});
								}
							}
						});
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Skipped when the activity is finishing, but the toast and the install
						// still run afterwards.
						if (!isClosed()) {
							progressDialog.dismiss();
						}
						if (path == null) {
							TipUtils.showToast(context, R.string.down_failed);
						} else {
							TipUtils.showToast(context, R.string.down_finish);
							install(new File(path));
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 打开安装界面
	 */
	private void install(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LoggerUtils.iE(tag, "install", e);
		}
	}
}
