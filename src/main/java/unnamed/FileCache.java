package unnamed;

import com.bumptech.glide.load.Key;

import java.io.File;

/**
 * A cache of files by key (NoOpDiskCache).
 */
public interface FileCache {

    File getFile(Key key);

    void put(Key key, Writer writer);

    void delete(Key key);

    void clear();

    interface Factory {
        FileCache build();
    }

    /**
     * Writes the data of an entry.
     */
    interface Writer {
    }
}
