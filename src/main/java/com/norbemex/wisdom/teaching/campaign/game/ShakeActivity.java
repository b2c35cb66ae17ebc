package com.norbemex.wisdom.teaching.campaign.game;

import android.app.Activity;

/**
 * 摇一摇: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class ShakeActivity extends Activity {
}
