package com.norbemex.wisdom.teaching.learning.txt.train;

import android.app.Activity;

/**
 * 同步课堂: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class TrainListActivity extends Activity {
}
