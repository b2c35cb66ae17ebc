package com.norbemex.wisdom.teaching.campaign.article;

import android.app.Activity;

/**
 * 文章: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class ArticleAcitivity extends Activity {
}
