/*
 * Robolectric tests of GameMap on the shipped level: each test builds a GameRunner, which loads
 * the tileset and map, then checks the parsed layers, failure on an empty resource, drawing under
 * a camera offset, collision results and clearing. The mode and camera are zeroed first because
 * drawMap and collide read those statics.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evdetro.evdetro.R;

@RunWith(RobolectricTestRunner.class)
public class GameMapTest {
    private GameMap map;

    @Before
    public void setUp() {
        Game.mode = 0;
        Game.cameraX = 0;
        Game.cameraY = 0;
        // loads the shipped level, as the app does
        map = new GameRunner(RuntimeEnvironment.getApplication()).game.map;
    }

    @Test
    public void loadMapReadsShippedLevel() {
        assertEquals(30, GameMap.mapData.cols);
        assertEquals(16, GameMap.mapData.rows);
        // Pixel size is tiles times 23: 30 x 23 = 690 and 16 x 23 = 368.
        assertEquals(690, GameMap.mapPixelWidth);
        assertEquals(368, GameMap.mapPixelHeight);
        assertEquals(1, GameMap.mapData.tileLayer[0][0]);
        assertEquals(0, GameMap.mapData.tileLayer[5][5]);
        assertEquals(4, GameMap.mapData.tileLayer[10][5]);
        assertEquals(2, GameMap.mapData.tileLayer[15][29]);
        assertEquals(8, GameMap.mapData.collisionLayer[1][0]);
        // Row 14, column 12 is the cell that the type-3 collision test below reports at (276,
        // 322), which is (12 x 23, 14 x 23).
        assertEquals(0x0300, GameMap.mapData.collisionLayer[14][12]);
        assertEquals(1, GameMap.mapData.collisionLayer[15][29]);
    }

    @Test
    public void loadMapFailsOnCutOffMap() {
        // rp3 is empty
        assertThrows(UncheckedIOException.class, () -> map.loadMap(R.raw.rp3));
    }

    @Test
    public void drawMapPicksTileRegionAndShiftsByCamera() {
        Bitmap screen = Bitmap.createBitmap(Screen.width, Screen.height, Bitmap.Config.ARGB_8888);
        Game.cameraX = -10;
        Game.cameraY = -10;
        map.drawMap(new Renderer(new Canvas(screen)));
        // cell (row, col) lands at (col * 23 - 10, row * 23 - 10); the first tile is drawn too
        assertEquals(colour(1), screen.getPixel(5, 5));
        // (116 + 10) / 23 = 5, so this pixel is row 5, column 0.
        assertEquals(colour(3), screen.getPixel(5, 116));
        // (105 + 10) / 23 = 5 and (220 + 10) / 23 = 10, so this is cell [10][5], which holds tile
        // 4.
        assertEquals(colour(4), screen.getPixel(105, 220));
        // One pixel left, (104 + 10) / 23 = 4, is column 4, an empty cell that stays transparent.
        assertEquals(0, screen.getPixel(104, 220));
        // (70 + 10) / 23 = 3 and (346 + 10) / 23 = 15, so this is row 15, column 3.
        assertEquals(colour(2), screen.getPixel(70, 346));

        // each tile is drawn once, and empty cells draw nothing
        List<String> drawn = new ArrayList<>();
        // The override never touches the canvas, so a null one is enough; it only records where
        // each tile is drawn.
        map.drawMap(new Renderer(null) {
            @Override
            public void drawRegion(Bitmap image, int x, int y, int srcX, int srcY, int width,
                    int height, int transform, int flags) {
                drawn.add(x + "," + y);
            }
        });
        // Equal sizes mean that no two draws went to the same position.
        assertEquals(new HashSet<>(drawn).size(), drawn.size());
    }

    private static int colour(int id) {
        // Ids start at 1 and id n's cell starts at x (n - 1) x 23, so id 1 is sampled at (11, 11)
        // and id 3 at (57, 11).
        return Game.tileset.getPixel((id - 1) * 23 + 11, 11);
    }

    @Test
    public void collideReportsContactsPointsAndHitTypes() {
        // standing on the floor
        Box hA = new Box(46, 300, 23, 45);
        // hA's bottom is 300 + 45 = 345; the results 1, 8, 2 and 4 below go with floor, left wall,
        // right wall and ceiling contacts.
        Box hB = new Box(0, 0, 23, 46);
        assertEquals(1, map.collide(hA, hB, false, (byte) 0));
        assertEquals(46, map.hitB.x);
        assertEquals(345, map.hitB.y);
        assertEquals(0, map.getHitType());

        // the left wall, scanning leftwards
        assertEquals(8, map.collide(new Box(23, 100, 23, 23), new Box(-23, 0, 23, 23), true, (byte) 0));
        // 92 = 4 x 23 is the top of the row holding y = 100, and x = 23 is where column 0 ends.
        assertEquals(23, map.hitA.x);
        assertEquals(92, map.hitA.y);

        // the right wall, scanning rightwards
        assertEquals(2, map.collide(new Box(644, 100, 23, 23), new Box(0, 0, 23, 23), false, (byte) 0));
        // 667 = 29 x 23, the left edge of the last column, which hA's right side reaches at 644 +
        // 23.
        assertEquals(667, map.hitA.x);

        // the ceiling, when hB's bottom is above hA's
        assertEquals(4, map.collide(new Box(46, 30, 23, 23), new Box(0, -10, 23, 23), false, (byte) 0));
        // 23 is the bottom of row 0, the row above hA's top at 30.
        assertEquals(23, map.hitB.y);

        // type 3 above the floor at column 12
        hA.x = 276;
        assertEquals(1, map.collide(hA, hB, false, (byte) 0));
        assertEquals(3, map.getHitType());
        assertEquals(276, map.hitTile.x);
        assertEquals(322, map.hitTile.y);
        // With the last argument 1, this cell reports type 0 in mode 0 but type 3 in mode 5.
        assertEquals(1, map.collide(hA, hB, false, (byte) 1));
        assertEquals(0, map.getHitType());
        Game.mode = 5;
        map.collide(hA, hB, false, (byte) 1);
        assertEquals(3, map.getHitType());

        // the boss's type 7 at column 20
        Game.mode = 0;
        // 460 = 20 x 23 is column 20, whose type 7 shows only when the last argument is 1.
        hA.x = 460;
        map.collide(hA, hB, false, (byte) 0);
        assertEquals(0, map.getHitType());
        map.collide(hA, hB, false, (byte) 1);
        assertEquals(7, map.getHitType());
    }

    @Test
    public void clearMapDataKeepsSize() {
        // Clearing drops both layer arrays but leaves the loaded size fields as they were.
        map.clearMapData();
        assertNull(GameMap.mapData.tileLayer);
        assertNull(GameMap.mapData.collisionLayer);
        assertEquals(30, GameMap.mapData.cols);
    }
}
