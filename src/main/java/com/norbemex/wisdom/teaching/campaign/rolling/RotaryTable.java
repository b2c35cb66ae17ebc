package com.norbemex.wisdom.teaching.campaign.rolling;

import android.app.Activity;

/**
 * 幸运转盘: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class RotaryTable extends Activity {
}
