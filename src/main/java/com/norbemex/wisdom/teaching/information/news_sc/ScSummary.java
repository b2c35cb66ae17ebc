package com.norbemex.wisdom.teaching.information.news_sc;

import android.app.Activity;

/**
 * 校园概况: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class ScSummary extends Activity {
}
