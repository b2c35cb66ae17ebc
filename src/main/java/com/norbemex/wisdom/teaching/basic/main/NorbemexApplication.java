/*
 * Stores the application context in a static field during onCreate and initialises the ImageLoader
 * singleton with the default configuration before any screen uses it. getContext returns null
 * until onCreate has run. getServiceUrl hands out the map itself, so callers read and change this
 * shared map directly.
 */
package com.norbemex.wisdom.teaching.basic.main;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

/**
 * The application: keeps the context for classes without one, the service URLs that NetworkUtil
 * has resolved, and sets up Universal-Image-Loader for the screens that display images with it.
 */
public class NorbemexApplication extends Application {

	private static Context context;

	// Service URL per trans code and action; cleared on logout.
	private final HashMap<String, String> serviceUrl = new HashMap<String, String>();

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getContext() {
		return context;
	}

	public HashMap<String, String> getServiceUrl() {
		return serviceUrl;
	}
}
