package com.norbemex.wisdom.teaching.campaign.weike;

import android.app.Activity;

/**
 * 名师课堂: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class WeiKeListAcitivity extends Activity {
}
