package com.norbemex.wisdom.teaching.jxt.chat;

import android.app.Activity;

/**
 * 消息: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class ChatListActivity extends Activity {
}
