/*
 * Builds a ScoreDetailsVideoView on a bare activity, gives it an HTML title and a cover URL served
 * by the test backend, and checks the text shown, the height of the cover and the downloaded
 * bitmap.
 */
package com.norbemex.wisdom.teaching.score.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.util.DeviceUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreDetailsVideoViewTest extends BackendCase {


	@Test
	public void theCardShowsItsHtmlTitleAndItsDownloadedCover() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ScoreDetailsVideoView card = new ScoreDetailsVideoView(activity);
		// getView is called first so that getRetView has an inflated view for setTitle and
		// setImageBg to fill.
		card.getView();
		card.setTitle("<b>运动会</b>视频");
		// The cover URL comes from the service URL: its infobus.do endpoint is swapped for a file
		// path on the same host.
		card.setImageBg(backend.getServiceUrl().replace("infobus.do", "files/images/news/cover_n001.png"));

		assertEquals("运动会视频", ((TextView) card.getRetView().findViewById(R.id.txtTitle)).getText().toString());
		ImageView cover = (ImageView) card.getRetView().findViewById(R.id.imgVideoIcon);
		// The cover is three quarters of the screen width high; for example, a width of 360 px
		// gives 270 px.
		assertEquals(DeviceUtil.getScreenWidth(activity) * 3 / 4, cover.getLayoutParams().height);
		TestSupport.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);
		// 64 must match the width of the image the backend serves at that path, which shows the
		// bitmap came from the download.
		assertEquals(64, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
	}
}
