package com.belvenix.util;

/** Upload progress: see ProgressMultipartEntity. */
public class ProgressEntity {

	public interface ProgressListener {
		/** bytes written so far */
		void onProgress(long transferred);
	}
}
