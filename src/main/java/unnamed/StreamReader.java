package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Big-endian reads that fail unchecked, so a cut-off stream is never read as 0.
 */
public class StreamReader {
    public short readShort(DataInputStream stream) {
        try {
            return stream.readShort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int readInt(DataInputStream stream) {
        try {
            return stream.readInt();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
