package com.norbemex.wisdom.teaching.jxt.leaspeech;

import android.app.Activity;

/**
 * 留言: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class LeaspeechListActivity extends Activity {
}
