/*
 * Declares a service with no binding and no start handling of its own, so starting or stopping it
 * runs only the base service lifecycle.
 */
package com.norbemex.wisdom.teaching.tool.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The location service the Me screen stops on exit; this build starts no location tracking.
 */
public class GPSLocationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
