/*
 * Starts MainActivityForXuri and finishes at once, so the launcher does not stay on the back stack
 * beneath the main screen.
 */
package com.norbemex.wisdom.teaching.basic.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norbemex.xuri.wisdom.teaching.R;

/**
 * The app's start, also used to restart it on the new class after a class switch: opens the main
 * screen and goes.
 */
public class LauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_activity);
		startActivity(new Intent(this, MainActivityForXuri.class));
		finish();
	}
}
