/*
 * Fetches files by URL with disk and memory caching that every instance shares. getBitmap checks
 * the memory LRU, then the database entry and its file, and only then starts a download. In that
 * case the caller gets null and learns the outcome through its listeners. Downloads run on a
 * three-thread pool, and the static pending map makes concurrent requests for one URL share one
 * download.
 */
package com.norbemex.wisdom.teaching.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images and other files once: a file already fetched is found through the database's
 * image cache, and its image is kept in memory. A file not there yet is fetched in the background,
 * and the listener hears of it on the UI thread.
 */
public class NorbemexFileDownloader {

	public interface OnDownloadCompleteListener {
		void onDownloadComplete(String url, String localPath);
	}

	public interface OnDownloadFailedListener {
		void onDownloadFailed(String url);
	}

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * The limit is 16 MiB counted in bytes, because sizeOf returns each bitmap's byte count. Least
	 * recently used images are evicted past it.
	 */
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	// The downloaders waiting on each URL still downloading; each hears when it ends.
	private static final HashMap<String, List<NorbemexFileDownloader>> pending = new HashMap<String, List<NorbemexFileDownloader>>();

	private final Context context;
	/**
	 * Posts go to the main looper, so listener calls happen on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnDownloadCompleteListener completeListener;
	private OnDownloadFailedListener failedListener;

	public NorbemexFileDownloader(Context context) {
		// The application context keeps this object, held by static maps during downloads, from
		// pinning an activity.
		this.context = context.getApplicationContext();
	}

	public void setOnDownloadCompleteListener(OnDownloadCompleteListener listener) {
		completeListener = listener;
	}

	public void setOnDownloadFailedListener(OnDownloadFailedListener listener) {
		failedListener = listener;
	}

	/** The local file of the URL, or null after starting its download. */
	public String getLocalPath(String url) {
		if (url == null || url.equals("")) {
			return null;
		}
		String path = SQLiteDBUtil.getInstance(context).getImageCachePath(url);
		// A database entry whose file has been deleted counts as missing and triggers a new
		// download.
		if (NorbemexFileUtil.fileIsExists(path)) {
			return path;
		}
		download(url);
		return null;
	}

	/** The image at the URL, or null after starting its download. */
	public Bitmap getBitmap(String url) {
		if (url == null || url.equals("")) {
			return null;
		}
		Bitmap bitmap = memory.get(url);
		if (bitmap == null) {
			String path = getLocalPath(url);
			// A file that exists but does not decode yields null without a new download.
			bitmap = path == null ? null : getBitmapByPath(url, path);
		}
		return bitmap;
	}

	public Drawable getDrawable(String url) {
		return toDrawable(getBitmap(url));
	}

	/** The image of the URL from its local file; null when the file is no image. */
	public Bitmap getBitmapByPath(String url, String localPath) {
		Bitmap bitmap = BitmapFactory.decodeFile(localPath);
		if (bitmap != null) {
			memory.put(url, bitmap);
		}
		return bitmap;
	}

	public Drawable getDrawableByPath(String url, String localPath) {
		return toDrawable(getBitmapByPath(url, localPath));
	}

	private Drawable toDrawable(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	private void download(final String url) {
		synchronized (pending) {
			List<NorbemexFileDownloader> waiting = pending.get(url);
			if (waiting != null) {
				// The same instance asking twice is listed once, so it is notified once.
				if (!waiting.contains(this)) {
					waiting.add(this);
				}
				return;
			}
			waiting = new ArrayList<NorbemexFileDownloader>();
			waiting.add(this);
			pending.put(url, waiting);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String dir = ConstantUtil.getHeadSavePath(context);
				String name = "file_" + UUID.randomUUID().toString();
				String extension = NorbemexFileUtil.getExtensionName(url);
				// Extensions of one to four characters are kept. A URL ending in x.png?a=1 yields
				// png?a=1, which is seven characters, so the name gets no extension.
				if (extension.length() > 0 && extension.length() <= 4) {
					name += "." + extension;
				}
				final boolean bResult = NetworkUtil.downloadFile(context, url, dir, name);
				if (bResult) {
					// Only a successful download is recorded, so a failed one is tried again on
					// the next request.
					SQLiteDBUtil.getInstance(context).addImageCache(url, dir + name, null);
				}
				final List<NorbemexFileDownloader> waiting;
				synchronized (pending) {
					// The entry is removed under the lock before notifying, so a request arriving
					// afterwards starts a fresh download instead of joining a finished list.
					waiting = pending.remove(url);
				}
				final String path = dir + name;
				handler.post(new Runnable() {
					@Override
					public void run() {
						for (NorbemexFileDownloader downloader : waiting) {
							// Listeners are read when this runs on the UI thread, so ones set
							// after the request still count; a null listener is skipped.
							if (bResult && downloader.completeListener != null) {
								downloader.completeListener.onDownloadComplete(url, path);
							} else if (!bResult && downloader.failedListener != null) {
								downloader.failedListener.onDownloadFailed(url);
							}
						}
					}
				});
			}
		});
	}
}
