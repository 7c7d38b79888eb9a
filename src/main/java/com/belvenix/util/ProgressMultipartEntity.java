/*
 * Counts the bytes the multipart body writes by wrapping the target stream in writeTo, and reports
 * the running total to the listener after every write.
 */
package com.belvenix.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/** A multipart body that tells its listener how many bytes have been written. */
public class ProgressMultipartEntity extends MultipartEntity {

	public interface ProgressListener extends ProgressEntity.ProgressListener {
	}

	private final ProgressEntity.ProgressListener listener;

	public ProgressMultipartEntity(ProgressEntity.ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		// A new wrapper is made on each call, so every writeTo counts from zero; the listener must
		// be non-null because each write calls it.
		super.writeTo(new FilterOutputStream(out) {
			long transferred;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Passes the whole block straight through, instead of using FilterOutputStream's
				// default byte-by-byte write.
				out.write(b, off, len);
				transferred += len;
				listener.onProgress(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				listener.onProgress(++transferred);
			}
		});
	}
}
