package com.norbemex.wisdom.teaching.classalbum.ranking;

import android.app.Activity;

/**
 * 点赞排行: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class FriendRanking extends Activity {
}
