/*
 * Ties each screen's lifetime to the ActivityUtil registry; subclasses must call through to
 * super.onCreate before reading context, which stays null until then.
 */
package com.norbemex.wisdom.teaching.score;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.norbemex.wisdom.teaching.util.ActivityUtil;

/**
 * Base of the screens that want their context at hand: context is this screen from onCreate on.
 * Each screen registers with ActivityUtil while it is open, so another can close it by class.
 */
public class NorbemexActivity extends Activity {

	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ActivityUtil.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so the registry drops the screen before the
		// framework finishes tearing it down.
		ActivityUtil.getInstance().delActivity(this);
		super.onDestroy();
	}
}
