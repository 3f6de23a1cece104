/*
 * Stand-in for the porting library's activity, which no registry serves. It holds the game's
 * view and, when destroyed, takes the view off the screen and waits for the game in C().
 */
package com.javaground.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class AndroidBridgeActivity extends Activity {
	// the game's view
	protected View ci;

	// waits until the game has stopped
	protected abstract void C();

	@Override
	protected void onDestroy() {
		// detaching the view ends the game loop
		((ViewGroup) ci.getParent()).removeView(ci);
		C();
		super.onDestroy();
	}
}
