package com.norbemex.wisdom.teaching.classalbum.pictureutil;

import android.app.Activity;

/**
 * 选择照片: a plain screen in this build; the manifest gives it its title bar and title.
 */
public class ImageBucketActivity extends Activity {
}
