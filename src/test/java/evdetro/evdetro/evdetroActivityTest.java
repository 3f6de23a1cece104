/*
 * Robolectric tests of the activity's lifecycle: launching starts the game thread and shows every
 * tileset tile, a saved instance state carries the mode and camera offset into a new activity, and
 * destroying ends the thread and releases the map. The @Before method zeroes the static game state
 * so that no test sees values another test set.
 */
package evdetro.evdetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.Game;
import unnamed.GameMap;
import unnamed.GameRunner;

@RunWith(RobolectricTestRunner.class)
public class evdetroActivityTest {
	// the game's state as a new process has it
	@Before
	public void newProcess() {
		Game.mode = 0;
		Game.cameraX = 0;
		Game.cameraY = 0;
	}

	@Test
	public void launchDrawsLevel() throws Exception {
		ActivityController<evdetroActivity> controller = Robolectric.buildActivity(evdetroActivity.class).setup();
		// onAttachedToWindow started the thread during setup, so it is already running before any
		// frame is captured.
		assertTrue(GameRunner.getThread().isAlive());
		Bitmap screen = StartApp.screen(controller.get());
		Set<Integer> shown = new HashSet<>();
		// Collects every distinct colour on screen; the loop below samples each tileset tile at
		// (11, 11) inside its 23-pixel cell, so x = 11, 34, 57 and so on.
		for (int y = 0; y < screen.getHeight(); y++)
			for (int x = 0; x < screen.getWidth(); x++)
				shown.add(screen.getPixel(x, y));
		// each tile of the tileset is on screen in its colour
		for (int x = 11; x < Game.tileset.getWidth(); x += 23)
			assertTrue(shown.contains(Game.tileset.getPixel(x, 11)));
		controller.pause().stop().destroy();
	}

	@Test
	public void restartKeepsModeAndCamera() {
		ActivityController<evdetroActivity> first = Robolectric.buildActivity(evdetroActivity.class).setup();
		Game.mode = 5;
		Game.cameraX = -46;
		Game.cameraY = -23;
		Bundle bundle = new Bundle();
		// The bundle is filled before destroy, and newProcess then zeroes the statics, so the
		// asserts pass only if the second activity restores them from the bundle.
		first.saveInstanceState(bundle).pause().stop().destroy();
		newProcess();
		ActivityController<evdetroActivity> second = Robolectric.buildActivity(evdetroActivity.class).setup(bundle);
		assertEquals(5, Game.mode);
		assertEquals(-46, Game.cameraX);
		assertEquals(-23, Game.cameraY);
		second.pause().stop().destroy();
	}

	@Test
	public void destroyEndsGameThreadAndReleasesMap() {
		ActivityController<evdetroActivity> controller = Robolectric.buildActivity(evdetroActivity.class).setup();
		Thread thread = GameRunner.getThread();
		controller.pause().stop().destroy();
		// Destroy removes the view, which ends the loop, and C() waits for the game, so the thread
		// is dead here; the test also expects the static thread reference and GameMap.mapData to
		// be null.
		assertFalse(thread.isAlive());
		assertNull(GameRunner.getThread());
		assertNull(GameRunner.gameThread);
		assertNull(GameMap.mapData);
	}
}
