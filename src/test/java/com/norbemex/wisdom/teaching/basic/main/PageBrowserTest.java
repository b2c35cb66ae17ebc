/*
 * Robolectric test of PageBrowser, which takes its title and URL from intent extras and appends
 * the logged-in account as msisdn. Its refresh button reloads the page, links stay inside the same
 * WebView, and BACK walks the WebView history before the screen finishes.
 */
package com.norbemex.wisdom.teaching.basic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PageBrowserTest {

	@Test
	public void showsThePageForTheAccountRefreshesAndGoesBackThroughItsHistory() {
		TestSupport.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageBrowser.class)
				.putExtra("PAGE_TITLE", "校园新闻").putExtra("PAGE_URL", "http://news.test/list.html");
		Activity activity = Robolectric.buildActivity(PageBrowser.class, intent).setup().get();
		assertEquals("校园新闻", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
		// The WebView is the first child of the wvPage container rather than wvPage itself.
		WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.wvPage)).getChildAt(0);
		ShadowWebView page = shadowOf(webView);
		assertEquals("http://news.test/list.html?msisdn=" + TestSupport.ACCOUNT, page.getLastLoadedUrl());

		activity.findViewById(R.id.btnRefresh).performClick();
		assertEquals(1, page.getReloadInvocations());

		// A link opens inside the browser (the shadow keeps no history: the pages are entered as
		// they load); BACK returns to the list, BACK again leaves.
		page.pushEntryToHistory(page.getLastLoadedUrl());
		// Returning true means the client handled the link itself, and the next assertion shows it
		// loaded the link into the same WebView.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "http://news.test/1.html"));
		page.pushEntryToHistory(page.getLastLoadedUrl());
		assertEquals("http://news.test/1.html", page.getLastLoadedUrl());
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// With two history entries, the first BACK calls goBack once instead of finishing.
		assertEquals(1, page.getGoBackInvocations());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
