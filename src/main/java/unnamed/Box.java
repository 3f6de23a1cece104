/*
 * Plain mutable rectangle: position and size in pixels, set once by its constructor.
 */
package unnamed;

/**
 * Rectangle in pixels.
 */
public class Box {
    public int x;
    public int y;
    public int width;
    public int height;

    public Box(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
