package com.norbemex.wisdom.teaching.basic.me;

import android.app.Activity;

/**
 * 设置: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class SettingSettingActivity extends Activity {
}
