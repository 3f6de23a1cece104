package unnamed;

import android.content.res.Resources;

import java.io.DataInputStream;

/**
 * Opens raw resources through the app's Resources, set when the GameRunner is created.
 */
public class ResourceLoader {
    static Resources resources;

    public static DataInputStream loadStream(int id) {
        return new DataInputStream(resources.openRawResource(id));
    }
}
