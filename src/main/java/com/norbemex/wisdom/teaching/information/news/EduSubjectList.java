package com.norbemex.wisdom.teaching.information.news;

import android.app.Activity;

/**
 * 教育资讯: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class EduSubjectList extends Activity {
}
