/*
 * Loads a tile map from a resource stream into a static MapData that every GameMap shares, then
 * draws its graphics layer and tests boxes against its collision layer, all on a grid of 23-pixel
 * square tiles. loadMap reads the header and both layers and must run before drawMap or collide,
 * because those methods index the layers directly. drawMap takes the camera offset and tileset
 * from static Game fields to choose which cells to draw. collide scans the cells around a box and
 * returns contact bits, writing positions into hitA, hitB and hitTile and the tile type into
 * hitType. clearMapData and release drop the loaded layers.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class GameMap implements GameObject {
    public static boolean dirty = false;

    /**
     * Static, so each new GameMap replaces the instance seen by all others, and release sets it to
     * null for all of them.
     */
    public static MapData mapData;
    /**
     * Set by loadMap as cells times 23, cast to short, so more than 1424 columns or rows wraps the
     * value.
     */
    static short mapPixelWidth;
    static short mapPixelHeight;

    int mapCols;
    int mapRows;
    int mapLayers;

    /**
     * High byte of the first tile accepted by the last collide call, or 0 when none was accepted.
     */
    private byte hitType;

    Game game;
    private StreamReader reader;

    /**
     * Reused across collide calls: hitA gets side contacts, hitB gets vertical contacts and
     * hitTile gets the cell that set hitType.
     */
    Box hitA;
    Box hitB;
    Box hitTile;

    short viewCols;
    short viewRows;

    /**
     * Creates a fresh MapData, so a map loaded through any earlier GameMap is no longer reachable
     * through the static field.
     */
    public GameMap(Game game) {
        this.game = game;
        this.reader = new StreamReader();

        this.hitA = new Box(0, 0, 0, 0);
        this.hitB = new Box(0, 0, 0, 0);
        this.hitTile = new Box(0, 0, 0, 0);

        mapData = new MapData(this.game);

        // add extra col and row for partial tiles
        viewCols = (short) ((Screen.width / 23) + 1);
        // A 320-pixel-high screen gives 320 / 23 = 13, plus 1, so 14 rows.
        viewRows = (short) ((Screen.height / 23) + 1);
    }

    /**
     * The arithmetic shift and byte cast keep bits 8 to 15 as a signed byte: 0x0305 gives 3, and
     * 0x8001 gives -128.
     */
    public static byte highByte(short i) {
        return (byte) (i >> 8);
    }

    /**
     * The shifts act on the promoted int and cancel, so the cast returns bits 0 to 7 of i as a
     * signed byte: 0x0305 gives 5.
     */
    public static byte lowByte(short i) {
        return (byte) ((i << 8) >> 8);
    }

    public byte getHitType() {
        return hitType;
    }

    /**
     * mapData must be set, since its layers are read before the null test. Afterwards this
     * instance has no reader or boxes, so it can no longer load or collide.
     */
    public void release() {
        if (hitA != null) hitA = null;
        if (hitB != null) hitB = null;
        if (hitTile != null) hitTile = null;
        if (reader != null) reader = null;
        if (mapData.tileLayer != null) mapData.tileLayer = null;
        if (mapData.collisionLayer != null) mapData.collisionLayer = null;
        if (mapData != null) mapData = null;
    }

    /**
     * Keeps cols and rows, so drawMap and collide would read null layers until loadMap runs again.
     */
    public void clearMapData() {
        if (mapData.tileLayer != null) mapData.tileLayer = null;
        if (mapData.collisionLayer != null) mapData.collisionLayer = null;
    }

    /**
     * Tests hB against the collision layer. hB is placed relative to hA, since hB.y is added to
     * hA.y. One horizontal scan runs, leftwards if leftwards is set, else rightwards, and one
     * vertical scan runs. Contact bits returned: 8 from the leftward scan, 2 from the rightward
     * scan, 4 from hA's top and 1 from hB's bottom. Side contacts write hitA and vertical ones
     * write hitB. hitType is reset each call and set only by the first accepted tile.
     * collisionLayer must already be loaded.
     */
    public byte collide(Box hA, Box hB, boolean leftwards, byte bossNum) {
        short tile = 0;
        short finalH = 0;
        short finalW;

        if (!leftwards) {
            // Example: hB.x -10 and hB.width 20 give finalW 30, which covers 2 columns.
            finalW = (short) (Math.abs(hB.x) + hB.width);
        } else {
            finalW = (short) (Math.abs(hB.x) + hA.width);
        }

        /*
         * Height to scan: the part of hB below hA's bottom, or else
         * hB's own offset or height.
         */
        if (hA.y + hB.y + hB.height - (hA.y + hA.height) > 0) {
            // Example: hA.y 100, hA.height 40, hB.y 30 and hB.height 20 put hB's bottom at 150, so
            // 10 pixels are scanned.
            finalH = (short) ((hA.y + hB.y + hB.height) - (hA.y + hA.height));
        } else if (hA.y + hB.y + hB.height - (hA.y + hA.height) <= 0) {
            if (hA.y + hB.y + hB.height < hA.y) {
                // hB ends above hA's top, so its offset, which is negative, is used; the tile
                // counts take Math.abs, and hB.y -50 gives 3 rows.
                finalH = (short) hB.y;
            } else {
                finalH = (short) (hB.height);
            }
        }

        // Calculate the number of possible tile hits
        byte numTilesX = (byte) Math.abs(finalW / 23);
        byte numTilesY = (byte) Math.abs(finalH / 23);
        // Reset before every scan so a type from an earlier call never survives into this one.
        hitType = 0;

        // a partially covered tile counts as a whole one
        numTilesX = (byte) ((Math.abs(finalW % 23) > 0 ? 1 : 0) + numTilesX);
        // finalW 30 is 1 full tile plus 7 pixels, giving 2; finalW 46 is exactly 2.
        numTilesY = (byte) ((Math.abs(finalH % 23) > 0 ? 1 : 0) + numTilesY);

        // tile rows and columns covered by hB
        short coveredRows = (short) (hB.height / 23 + (hB.height % 23 != 0 ? 1 : 0));
        // Example: hB.height 30 gives 2 rows, and hB.width 46 gives 2 columns.
        short coveredCols = (short) (hB.width / 23 + (hB.width % 23 != 0 ? 1 : 0));

        int checked = 0;
        // Bitmask returned to the caller; each scan adds at most its own bit.
        byte contacts = 0;

        // scan columns leftwards from hA's right edge
        if (leftwards) {
            // Columns are taken at x - 23, x - 46 and so on. hA.x 100 with width 20 gives columns
            // 4, then 3. Java division truncates toward zero, so a position from -22 to -1 lands
            // in column 0.
            int x = hA.x + hA.width;
            tile = 0;
            boolean sideHit = false;
            boolean typeHit = false;

            outerLoop1: for (int i = 1; i <= numTilesX; ++i) {
                short col = (short) ((x - i * 23) / 23);

                for (int j = 0; j < coveredRows; ++j) {

                    // Rows count up from hB's bottom cell: a bottom at 130 gives row 4, then row
                    // 3.
                    short row = (short) ((hA.y + hB.y + hB.height - 23 - j * 23) / 23);

                    // Cells outside the map read as 0, so map edges produce neither contact nor
                    // type.
                    if (col < mapData.cols && row < mapData.rows && col >= 0
                            && row >= 0) {
                        tile = mapData.collisionLayer[row][col];
                    } else {
                        tile = 0;
                    }
                    byte attr = lowByte(tile);
                    // Only the first tile with bit 8 counts. Low bytes 15 to 127 are excluded, but
                    // bytes 128 and up are negative as signed bytes and pass the < 15 test.
                    if (attr < 15 && !sideHit
                            && (attr & 8) == 8) {
                        // Records the tile's right edge, the side that the leftward-moving box
                        // meets.
                        hitA.x = col * 23 + 23;
                        hitA.y = row * 23;
                        contacts |= 8;
                        sideHit = true;
                    }
                    // Check for hitbox type on tile
                    if (!typeHit && hitType == 0 && highByte(tile) > 0) {

                        byte t = highByte(tile);
                        // With bossNum 0, types 1 to 11 except 2 and 7 are accepted. With bossNum
                        // 1, any positive type is accepted in mode 5, and only 2 or 7 in other
                        // modes. Other bossNum values accept nothing.
                        if ((bossNum == 0 && t != 7 && t != 2 && t <= 11) || (bossNum == 1 && (Game.mode == 5 || (Game.mode != 5 && (t == 7 || t == 2))))) {
                            hitType = t;
                        }

                        // True only if the line above just accepted t, because hitType was 0
                        // before it.
                        if (hitType > 0) {
                            hitTile.x = col * 23;
                            hitTile.y = row * 23;
                            hitTile.width = 23;
                            hitTile.height = 23;
                            typeHit = true;
                        }
                    }
                    ++checked;
                    // The scan ends early only when both a contact and a type are found; otherwise
                    // it visits every cell.
                    if (sideHit && typeHit) {
                        break outerLoop1;
                    }
                }
            }
        }

        // scan columns rightwards from hA's left edge
        if (!leftwards) {
            int x = hA.x;
            boolean typeHit = false;
            boolean sideHit = false;

            outerLoop2: for (int i = 1; i <= numTilesX; ++i) {

                // Starts one column to the right of hA's left-edge column: hA.x 100 gives column
                // 5, then 6.
                short col = (short) ((i * 23 + x) / 23);

                for (int j = 0; j < coveredRows; ++j) {

                    short row = (short) ((hA.y + hB.y + hB.height - 23 - j * 23) / 23);

                    if (col < mapData.cols && row < mapData.rows && col >= 0
                            && row >= 0) {
                        tile = mapData.collisionLayer[row][col];
                    } else {
                        tile = 0;
                    }
                    byte attr = lowByte(tile);
                    if (attr < 15 && !sideHit
                            && (attr & 2) == 2) {
                        // Records the tile's left edge, the side that the rightward-moving box
                        // meets.
                        hitA.x = col * 23;
                        hitA.y = row * 23;
                        contacts |= 2;
                        sideHit = true;
                    }
                    // Check for hitbox type on tile
                    if (!typeHit && hitType == 0 && highByte(tile) > 0) {

                        byte t = highByte(tile);
                        if ((bossNum == 0 && t != 7 && t != 2 && t <= 11) || (bossNum == 1 && (Game.mode == 5 || (Game.mode != 5 && (t == 7 || t == 2))))) {
                            hitType = t;
                        }

                        if (hitType > 0) {
                            hitTile.x = col * 23;
                            hitTile.y = row * 23;
                            hitTile.width = 23;
                            hitTile.height = 23;
                            typeHit = true;
                        }
                    }
                    ++checked;
                    if (sideHit && typeHit) {
                        break outerLoop2;
                    }
                }
            }
        }

        // scan rows upwards from hA's top
        if (hA.y + hB.y + hB.height - (hA.y + hA.height) < 0) {
            // Runs only when hB's bottom is above hA's bottom, so exactly one of the two vertical
            // scans runs on each call.
            int y = hA.y;
            boolean typeHit = false;
            boolean sideHit = false;
            outerLoop3: for (int i = 0; i <= numTilesY; ++i) {
                // Scans numTilesY + 1 rows from hA's top upward: hA.y 100 with numTilesY 2 gives
                // rows 4, 3 and 2.
                short row = (short) ((y - i * 23) / 23);

                for (int j = 0; j < coveredCols; ++j) {

                    // Columns step 23 pixels from hA's left edge, not from hB.x.
                    short col = (short) ((hA.x + j * 23) / 23);

                    if (col < mapData.cols && row < mapData.rows && col >= 0
                            && row >= 0) {
                        tile = mapData.collisionLayer[row][col];
                    } else {
                        tile = 0;
                    }
                    byte attr = lowByte(tile);
                    if (attr < 15 && !sideHit
                            && (attr & 4) == 4) {
                        hitB.x = col * 23;
                        // Records the tile's bottom edge, the surface that hA's top meets.
                        hitB.y = row * 23 + 23;
                        contacts |= 4;
                        sideHit = true;
                    }
                    // Check for hitbox type on tile
                    if (!typeHit && hitType == 0 && highByte(tile) > 0) {
                        byte t = highByte(tile);
                        if ((bossNum == 0 && t != 7 && t != 2 && t <= 11) || (bossNum == 1 && (Game.mode == 5 || (Game.mode != 5 && (t == 7 || t == 2))))) {
                            hitType = t;
                        }
                        if (hitType > 0) {
                            hitTile.x = col * 23;
                            hitTile.y = row * 23;
                            hitTile.width = 23;
                            hitTile.height = 23;
                            typeHit = true;
                        }
                    }
                    ++checked;
                    if (sideHit && typeHit) {
                        break outerLoop3;
                    }
                }
            }
        }

        // scan rows upwards from hB's bottom
        if (hA.y + hB.y + hB.height - (hA.y + hA.height) >= 0) {
            // Starts at hB's absolute bottom and moves up numTilesY + 1 rows.
            int y = hA.y + hB.y + hB.height;
            boolean typeHit = false;
            boolean sideHit = false;
            for (int i = 0; i <= numTilesY; ++i) {
                short row = (short) ((y - i * 23) / 23);
                for (int j = 0; j < coveredCols; ++j) {

                    short col = (short) ((hA.x + j * 23) / 23);

                    if (col < mapData.cols && row < mapData.rows && col >= 0
                            && row >= 0) {
                        tile = mapData.collisionLayer[row][col];
                    } else {
                        tile = 0;
                    }
                    byte attr = lowByte(tile);
                    if (attr < 15 && !sideHit
                            && (attr & 1) == 1) {
                        hitB.x = col * 23;
                        // Records the tile's top edge, the surface that hB's bottom rests on.
                        hitB.y = row * 23;
                        contacts |= 1;
                        sideHit = true;
                    }
                    // Check for hitbox type on tile
                    if (!typeHit && hitType == 0 && highByte(tile) > 0) {
                        byte t = highByte(tile);
                        if ((bossNum == 0 && t != 7 && t != 2 && t <= 11) || (bossNum == 1 && (Game.mode == 5 || (Game.mode != 5 && (t == 7 || t == 2))))) {
                            hitType = t;
                        }
                        if (hitType > 0) {
                            hitTile.x = col * 23;
                            hitTile.y = row * 23;
                            hitTile.width = 23;
                            hitTile.height = 23;
                            typeHit = true;
                        }
                    }
                    ++checked;
                    if (sideHit && typeHit) {
                        // Returns at once, because this is the last scan.
                        return contacts;
                    }
                }
            }
            return contacts;
        }
        return contacts;
    }

    /**
     * Draws only the tileLayer cells that fall within the screen plus a one-tile margin. Modes 3
     * and 4 pass 0 as the last drawRegion argument, and every other mode passes 1.
     */
    public void drawMap(Renderer g) {
        int srcX = 0;
        int srcY = 0;
        int dstX = 0;
        int dstY = 0;
        int x = Game.cameraX, y = Game.cameraY;

        // Positive camera values are treated as 0, so the map origin is never drawn right of or
        // below the screen origin.
        if (x > 0) {
            x = 0;
        }

        if (y > 0) {
            y = 0;
        }

        // Positive camera offsets were clamped to 0, so Math.abs gives the scrolled distance, with
        // one tile of margin on each side. cameraX -100 on a 240-wide screen gives columns 3 to
        // 15. firstCol is clamped in the loop header and firstRow just below.
        int firstCol = Math.abs(x) / 23 - 1;
        int firstRow = Math.abs(y) / 23 - 1;

        int lastCol = (Math.abs(x) + Screen.width) / 23 + 1;
        int lastRow = (Math.abs(y) + Screen.height) / 23 + 1;

        if (firstRow < 0) {
            firstRow = 0;
        }

        // Tiles per row in the tileset image, used to turn a tile index into a source position.
        int tilesetCols = Game.tileset.getWidth() / 23;

        for (int i = firstCol < 0 ? 0 : firstCol; i <= lastCol && i < mapData.cols; i++) {
            for (int j = firstRow; j <= lastRow && j < mapData.rows; j++) {
                // Tile ids start at 1 and 0 means empty, so empty cells become -1.
                int index = mapData.tileLayer[j][i] - 1;

                if (index >= 0) {
                    // Row-major lookup: with 10 tileset columns, id 14 gives index 13, srcX 69 and
                    // srcY 23.
                    srcX = (index % tilesetCols) * 23;
                    srcY = (index / tilesetCols) * 23;
                    // x and y are zero or negative here, so this shifts cells left and up by the
                    // scroll distance.
                    dstX = i * 23 + x;
                    dstY = j * 23 + y;
                }

                // empty cells draw nothing
                if (index >= 0) {
                    if (Game.mode != 3 && Game.mode != 4) {
                        g.drawRegion(Game.tileset, dstX, dstY, srcX, srcY, 23, 23, 0, 1);
                    } else {
                        g.drawRegion(Game.tileset, dstX, dstY, srcX, srcY, 23, 23, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Expects a short column count, a short row count, an int, then rows times cols shorts for
     * graphics and the same number for collision, each in row-major order.
     */
    public void loadMap(int id) {
        DataInputStream stream = ResourceLoader.loadStream(id);

        mapCols = reader.readShort(stream);
        mapRows = reader.readShort(stream);
        mapLayers = reader.readInt(stream);

        GameMap.mapData.cols = mapCols;
        GameMap.mapData.rows = mapRows;

        mapPixelWidth = (short) (GameMap.mapData.cols * 23);
        mapPixelHeight = (short) (GameMap.mapData.rows * 23);

        // New arrays replace any earlier layers. Indexing is [row][col], as drawMap and collide
        // expect.
        GameMap.mapData.tileLayer = new short[mapRows][mapCols];
        GameMap.mapData.collisionLayer = new short[mapRows][mapCols];

        int maxSize = mapRows * mapCols;
        // A cursor that moves across a row and wraps: with mapCols 3, m 3 is row 1, column 0.
        int col = 0;
        int row = 0;
        short highestId = 0;

        // graphics layer, tracking the highest tile id
        for (int m = 0; m < maxSize; m++) {
            GameMap.mapData.tileLayer[row][col] = reader.readShort(stream);
            if (GameMap.mapData.tileLayer[row][col] > highestId) {
                highestId = GameMap.mapData.tileLayer[row][col];
            }
            col++;
            if (col >= mapCols) {
                row++;
                col = 0;
            }
        }

        // Reset because the collision layer uses the same row-major order as the graphics layer.
        col = 0;
        row = 0;

        // collision layer
        for (int m = 0; m < maxSize; m++) {
            GameMap.mapData.collisionLayer[row][col] = reader.readShort(stream);
            col++;
            if (col >= mapCols) {
                row++;
                col = 0;
            }
        }

        try {
            stream.close();
        } catch (IOException e) {
            // Rethrows an IOException from closing as unchecked, so loadMap declares no checked
            // exception.
            throw new UncheckedIOException(e);
        }
    }
}
