package unnamed;

/**
 * Size in tiles and the two layers of a loaded map, indexed [row][col].
 */
public class MapData {
    public int cols;
    public int rows;
    public short[][] tileLayer;
    public short[][] collisionLayer;

    public MapData(Game game) {
    }
}
