package com.norbemex.wisdom.teaching.score.score;

import android.app.Activity;

/**
 * 成绩: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class ScoreActivity extends Activity {
}
