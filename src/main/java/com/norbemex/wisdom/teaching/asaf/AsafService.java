package com.norbemex.wisdom.teaching.asaf;

import android.app.Activity;

/**
 * 应用服务: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class AsafService extends Activity {
}
