/*
 * Shows a GameRunner view as the activity's content and keeps its state when the activity is
 * recreated: the runner writes its state into a byte array stored in the bundle, and reads it back
 * from that array on restore.
 */
package evdetro.evdetro;

import android.os.Bundle;

import com.javaground.android.AndroidBridgeActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import unnamed.GameRunner;

public class evdetroActivity extends AndroidBridgeActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ci = new GameRunner(this);
		setContentView(ci);
	}

	// Waits until the game thread has finished, then clears its references.
	@Override
	protected void C() {
		Thread thread = GameRunner.getThread();
		boolean working=true;
		while(working)
			try {
				thread.join();
				// An interrupt skips these steps, so the loop calls join again; the references are
				// cleared only after join returns normally.
				working=false;
				GameRunner.setThread(null);
				GameRunner.gameThread=null;
			} catch (InterruptedException e) {
			}
	}

	@Override
	protected void onRestoreInstanceState( Bundle savedInstanceState) {
		if(ci instanceof GameRunner) {
		byte[] savedData= savedInstanceState.getByteArray("savedInstance");
		ByteArrayInputStream bais = new ByteArrayInputStream( savedData);
		((GameRunner) ci).restoreState( bais);
		}
	}
	
	@Override
	protected void onSaveInstanceState( Bundle outState) {
		if(ci instanceof GameRunner) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		((GameRunner) ci).saveState( bos);
		// Same key that onRestoreInstanceState reads.
		outState.putByteArray("savedInstance", bos.toByteArray());
		}
	}
}
