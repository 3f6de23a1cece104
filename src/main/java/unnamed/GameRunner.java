package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * The game's view. While it is attached to a window the game thread asks for a redraw every
 * frame; when it is detached the loop ends and the map is released.
 */
public class GameRunner extends View implements Runnable {
    public static Thread gameThread;

    Game game;
    private volatile boolean running;

    public GameRunner(Context context) {
        super(context);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Screen.width = metrics.widthPixels;
        Screen.height = metrics.heightPixels;
        ResourceLoader.resources = getResources();
        game = new Game();
    }

    public static Thread getThread() {
        return gameThread;
    }

    public static void setThread(Thread thread) {
        gameThread = thread;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        setThread(new Thread(this));
        gameThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    public void run() {
        while (running) {
            postInvalidate();
            try {
                // one frame at 25 fps
                Thread.sleep(40);
            } catch (InterruptedException e) {
            }
        }
        game.map.release();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        game.paint(new Renderer(canvas));
    }

    /**
     * Writes the game mode and the camera offset.
     */
    public void saveState(OutputStream out) {
        DataOutputStream data = new DataOutputStream(out);
        try {
            data.writeInt(Game.mode);
            data.writeInt(Game.cameraX);
            data.writeInt(Game.cameraY);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads back what saveState wrote, in the same order.
     */
    public void restoreState(InputStream in) {
        DataInputStream data = new DataInputStream(in);
        StreamReader reader = new StreamReader();
        Game.mode = reader.readInt(data);
        Game.cameraX = reader.readInt(data);
        Game.cameraY = reader.readInt(data);
    }
}
