/*
 * Adds nothing: it constructs a NorbemexFileDownloader, sharing its static cache, pool and pending
 * downloads.
 */
package com.norbemex.wisdom.teaching.util;

import android.content.Context;

/**
 * NorbemexFileDownloader under the name the home page uses.
 */
public class NorbemexFileDownloaderNew extends NorbemexFileDownloader {

	public NorbemexFileDownloaderNew(Context context) {
		super(context);
	}
}
