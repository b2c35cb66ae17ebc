package com.norbemex.wisdom.teaching.jxt.contacts;

import android.app.Activity;

/**
 * 通讯录: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class ConstactsLableTabActivity extends Activity {
}
