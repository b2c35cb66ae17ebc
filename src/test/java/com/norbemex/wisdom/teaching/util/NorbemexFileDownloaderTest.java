/*
 * Checks that two NorbemexFileDownloader instances asking for the same URL both receive their
 * completion callback. A local HTTP server holds the request on a latch, so both callers register
 * while the download is still pending. Releasing the latch lets the response finish, and both
 * listeners must then fire.
 */
package com.norbemex.wisdom.teaching.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.norbemex.wisdom.teaching.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class NorbemexFileDownloaderTest {

	@Test
	public void everyCallerWaitingOnAUrlHearsWhenItIsFetched() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A server that answers only once both callers are waiting on the URL.
		final CountDownLatch release = new CountDownLatch(1);
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			// The declared length of 3 matches the three bytes written.
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write(new byte[] { 1, 2, 3 });
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/photo.png";
		final List<String> heard = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			final String caller = "caller" + i;
			NorbemexFileDownloader downloader = new NorbemexFileDownloader(RuntimeEnvironment.getApplication());
			downloader.setOnDownloadCompleteListener((doneUrl, path) -> heard.add(caller));
			// Null means nothing is stored for the URL yet; the listener set just above is the one
			// told later.
			assertNull(downloader.getLocalPath(url));
		}
		release.countDown();
		TestSupport.waitFor(() -> heard.size() == 2);
		// The entries in heard follow the order in which the callers registered.
		assertEquals("[caller0, caller1]", heard.toString());
		server.stop(0);
	}
}
