package com.norbemex.wisdom.teaching.basic.me;

import android.app.Activity;

/**
 * 修改密码: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class SettingPassword extends Activity {
}
