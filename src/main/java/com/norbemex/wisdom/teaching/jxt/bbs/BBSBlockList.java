package com.norbemex.wisdom.teaching.jxt.bbs;

import android.app.Activity;

/**
 * 校园论坛: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class BBSBlockList extends Activity {
}
