package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import evdetro.evdetro.R;

/**
 * The game: its tileset, its level map and the camera.
 */
public class Game {
    public static int mode;
    // camera offset in pixels, 0 or negative when scrolled
    public static int cameraX;
    public static int cameraY;
    public static Bitmap tileset;

    GameMap map;

    public Game() {
        tileset = BitmapFactory.decodeStream(ResourceLoader.loadStream(R.raw.rp2));
        map = new GameMap(this);
        map.loadMap(R.raw.rp1);
    }

    public void paint(Renderer g) {
        map.drawMap(g);
    }
}
