package com.norbemex.wisdom.teaching.campaign.account;

import android.app.Activity;

/**
 * 金币兑换: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class AccountActivity extends Activity {
}
