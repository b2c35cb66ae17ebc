/*
 * Records one video and then hands it on. onCreate names a new .mp4 file after the current
 * millisecond count and starts the camera app writing to it. onActivityResult decides what comes
 * next. fileVideo is the state the two methods share, and the file must exist for the recording to
 * count.
 */
package com.norbemex.wisdom.teaching.score.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.util.ConstantUtil;

import java.io.File;

/**
 * 录制视频: hands the recording to the device's camera app, into a file of the app's temp folder.
 * A recording that comes back becomes the pending video (videoCachePath) and opens the upload
 * screen; a cancelled one stores nothing. Either way this screen closes.
 */
public class VideoActivity extends Activity {

	private static final int RECORD_VIDEO = 0;

	private File fileVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getImageTempSavePath already ends with "/", so the millisecond count and ".mp4" are
		// joined straight onto it.
		fileVideo = new File(ConstantUtil.getImageTempSavePath(this) + System.currentTimeMillis() + ".mp4");
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileVideo));
		startActivityForResult(intent, RECORD_VIDEO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All three checks must hold. A camera app that reports OK but wrote no file still ends
		// with nothing stored.
		if (requestCode == RECORD_VIDEO && resultCode == RESULT_OK && fileVideo.exists()) {
			Tools.setSharedPreferencesValue("videoCachePath", fileVideo.getAbsolutePath());
			Intent intent = new Intent(this, VideoPlayActivity.class);
			intent.putExtra("videoPath", fileVideo.getAbsolutePath());
			// The play screen gets a fixed 640 by 480 size, plus the "main" extra passed through
			// from the screen that opened this one.
			intent.putExtra("width", 640);
			intent.putExtra("height", 480);
			intent.putExtra("main", getIntent().getStringExtra("main"));
			startActivity(intent);
		}
		// Runs on every result, so this screen never stays between the camera and the upload
		// screen.
		finish();
	}
}
