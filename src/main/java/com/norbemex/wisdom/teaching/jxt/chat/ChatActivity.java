package com.norbemex.wisdom.teaching.jxt.chat;

import android.app.Activity;

/**
 * 聊天: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class ChatActivity extends Activity {
}
