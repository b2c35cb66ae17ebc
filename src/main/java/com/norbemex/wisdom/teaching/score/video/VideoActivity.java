package com.norbemex.wisdom.teaching.score.video;

import android.app.Activity;

/**
 * 录制视频: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class VideoActivity extends Activity {
}
