package com.norbemex.wisdom.teaching.classalbum.activity;

import android.app.Activity;

/**
 * 我的相册: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class SelfAlbumActivity extends Activity {
}
