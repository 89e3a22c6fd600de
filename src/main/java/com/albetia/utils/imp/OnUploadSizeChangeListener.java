package com.albetia.utils.imp;

/**
 * 上传文件的监听
 */
public interface OnUploadSizeChangeListener {

	/**
	 * 上传的进度变化
	 * 
	 * @param totalSize
	 *            文件总大小
	 * @param uploadSize
	 *            已上传的大小
	 * @param percent
	 *            已上传的百分比
	 */
	void onUploadSizeChange(long totalSize, long uploadSize, int percent);

	/**
	 * 上传成功
	 * 
	 * @param result
	 *            服务器返回的结果
	 */
	void onUploadSuccess(String result);

	/**
	 * 上传失败
	 * 
	 * @param error
	 *            失败的原因
	 */
	void onUploadFaild(String error);
}
