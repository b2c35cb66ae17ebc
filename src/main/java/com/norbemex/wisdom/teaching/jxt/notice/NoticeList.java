package com.norbemex.wisdom.teaching.jxt.notice;

import android.app.Activity;

/**
 * 通知: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class NoticeList extends Activity {
}
