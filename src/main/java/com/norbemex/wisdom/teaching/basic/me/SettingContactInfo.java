package com.norbemex.wisdom.teaching.basic.me;

import android.app.Activity;

/**
 * 联系方式: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class SettingContactInfo extends Activity {
}
