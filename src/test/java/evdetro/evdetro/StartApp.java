/*
 * Runs the activity through setup, captures its window with screen(), prints the loaded map's size
 * in tiles and the PNG's path, then tears the activity down; evdetroActivityTest reuses screen()
 * for its own capture.
 */
package evdetro.evdetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.GameMap;

// Starts the app under Robolectric and writes what its window shows to target/screen.png.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		ActivityController<evdetroActivity> controller = Robolectric.buildActivity(evdetroActivity.class).setup();
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen(controller.get()).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Map: " + GameMap.mapData.cols + " x " + GameMap.mapData.rows + " tiles");
		System.out.println("Screen: " + file.getAbsolutePath());
		// Destroying the activity detaches the game view, which ends the game thread's loop.
		controller.pause().stop().destroy();
	}

	// Lets the game run a few frames, then draws the activity's window.
	static Bitmap screen(Activity activity) throws InterruptedException {
		// 200 ms spans about five of the game thread's 40 ms frames; idle() then runs the redraws
		// it posted to the main looper, so onDraw has painted before the capture.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so this needs an activity that setup
		// has laid out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}
}
