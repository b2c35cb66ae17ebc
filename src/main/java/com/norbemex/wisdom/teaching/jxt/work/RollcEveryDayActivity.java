package com.norbemex.wisdom.teaching.jxt.work;

import android.app.Activity;

/**
 * 考勤: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class RollcEveryDayActivity extends Activity {
}
