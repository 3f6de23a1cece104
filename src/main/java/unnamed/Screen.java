package unnamed;

/**
 * Display size in pixels, set when the GameRunner is created.
 */
public class Screen {
    public static int width;
    public static int height;
}
