package com.norbemex.wisdom.teaching.information.news_sc;

import android.app.Activity;

/**
 * 选择学校: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class ScSummarySwitchSchoolList extends Activity {
}
