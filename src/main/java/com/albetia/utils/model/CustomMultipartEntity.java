/*
 * Multipart HTTP body that reports how many bytes have been sent. writeTo wraps the target stream
 * in a CountingOutputStream, which forwards every byte and passes the running total to the
 * ProgressListener. A new counter is made on each writeTo call, so a body written twice counts
 * from zero again.
 */
package com.albetia.utils.model;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 可以知道已发送多少字节的 MultipartEntity
 */
@SuppressWarnings("deprecation")
public class CustomMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream, listener));
	}

	/**
	 * 发送进度的监听
	 */
	public static interface ProgressListener {
		/**
		 * @param num
		 *            到目前为止已发送的字节数
		 */
		void transferred(long num);
	}

	/** 写出时累计字节数并通知监听 */
	private static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Writes the whole block in one call instead of FilterOutputStream's byte-by-byte
			// default. It then adds len and notifies once per block, on the writing thread.
			out.write(b, off, len);
			transferred += len;
			notifyListener();
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			notifyListener();
		}

		private void notifyListener() {
			// A null listener is allowed; the bytes are still written and counted.
			if (listener != null) {
				listener.transferred(transferred);
			}
		}
	}
}
