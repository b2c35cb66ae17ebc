package com.norbemex.wisdom.teaching.basic.me;

import android.app.Activity;

/**
 * 二维码: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class QrcodeActivity extends Activity {
}
