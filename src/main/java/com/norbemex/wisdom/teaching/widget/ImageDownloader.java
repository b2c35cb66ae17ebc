/*
 * Wraps NorbemexFileDownloader so that callers deal in drawables. getImageDrawable returns
 * whatever the downloader already has, or starts a download. When a file arrives, the inner
 * listener turns its local path into a drawable and passes it on with the URL. A file that yields
 * no drawable, or an unset listener, means no callback.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norbemex.wisdom.teaching.util.NorbemexFileDownloader;

/**
 * NorbemexFileDownloader for list screens that want the downloaded image itself: the listener gets
 * the drawable, on the UI thread.
 */
public class ImageDownloader {

	public interface OnDownloadCompleteListener {
		void onDownloadComplete(String url, Drawable drawable);
	}

	private final NorbemexFileDownloader downloader;
	private OnDownloadCompleteListener listener;

	public ImageDownloader(Context context) {
		// The inner listener is registered once here and reads the outer listener at each
		// completion, so setOnDownloadCompleteListener can be called even after downloads have
		// started.
		downloader = new NorbemexFileDownloader(context);
		downloader.setOnDownloadCompleteListener(new NorbemexFileDownloader.OnDownloadCompleteListener() {
			@Override
			public void onDownloadComplete(String url, String localPath) {
				Drawable drawable = downloader.getDrawableByPath(url, localPath);
				if (listener != null && drawable != null) {
					listener.onDownloadComplete(url, drawable);
				}
			}
		});
	}

	public void setOnDownloadCompleteListener(OnDownloadCompleteListener listener) {
		this.listener = listener;
	}

	/** The image at the URL, or null after starting its download. */
	public Drawable getImageDrawable(String url) {
		return downloader.getDrawable(url);
	}
}
