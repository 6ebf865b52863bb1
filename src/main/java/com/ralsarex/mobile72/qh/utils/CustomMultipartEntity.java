/*
 * Counts every byte the multipart body writes by wrapping the stream handed to writeTo. After each
 * write it gives the listener the running total, on the thread doing the writing.
 */
package com.ralsarex.mobile72.qh.utils;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A multipart body that reports the bytes written so far while it is sent.
 */
public class CustomMultipartEntity extends MultipartEntity {

	public interface ProgressListener {
		void transferred(long num);
	}

	private final ProgressListener mListener;

	public CustomMultipartEntity(HttpMultipartMode mode, String boundary, Charset charset,
			ProgressListener listener) {
		super(mode, boundary, charset);
		mListener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(new FilterOutputStream(out) {
			// A fresh counter per writeTo call, so writing the entity again starts from zero.
			private long mTransferred;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Writing to out directly, not through super, keeps the range from going byte by
				// byte through write(int) and being counted there too.
				out.write(b, off, len);
				mTransferred += len;
				// The listener is called on every write, so it must not be null.
				mListener.transferred(mTransferred);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				mTransferred++;
				mListener.transferred(mTransferred);
			}
		});
	}
}
