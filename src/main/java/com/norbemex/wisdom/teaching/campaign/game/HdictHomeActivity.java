package com.norbemex.wisdom.teaching.campaign.game;

import android.app.Activity;

/**
 * 趣味答题: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class HdictHomeActivity extends Activity {
}
