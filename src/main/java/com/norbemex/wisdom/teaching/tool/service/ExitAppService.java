/*
 * Sends one app_exit request on a background thread, since a network call cannot run on the main
 * thread. It then stops itself with the startId of that command, so a later start of the service
 * is not cut short.
 */
package com.norbemex.wisdom.teaching.tool.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norbemex.wisdom.teaching.message.request.BaseRequest;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

/**
 * Started when the user leaves the app: tells the server the app exits (app_exit), then stops.
 */
public class ExitAppService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread() {
			@Override
			public void run() {
				BaseRequest request = new BaseRequest();
				request.setTransCode(NorbemexEnumUtil.TransCode.AppExit.toString());
				String sServiceUrl = NetworkUtil.getServiceUrl(ExitAppService.this, request.getTransCode(), "");
				NetworkUtil.getPostResponse(ExitAppService.this, sServiceUrl, request.toXMLString(ExitAppService.this));
				stopSelf(startId);
			}
		}.start();
		// Not restarted if the process is killed, so an exit notice that was lost is not sent
		// again.
		return START_NOT_STICKY;
	}
}
