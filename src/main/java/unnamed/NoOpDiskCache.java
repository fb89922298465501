/*
 * A disk cache that stores nothing. getFile always returns null, so every lookup misses, while
 * put, delete and clear do nothing. The Factory builds a new instance on each call.
 */
package unnamed;

import com.bumptech.glide.load.Key;

import java.io.File;

public class NoOpDiskCache implements FileCache {

    @Override
    public File getFile(Key instance) {
        return null;
    }

    @Override
    public void put(Key deflateBuffer, FileCache.Writer obj) {

    }

    @Override
    public void delete(Key delegate) {

    }

    @Override
    public void clear() {

    }

    public static final class Factory implements FileCache.Factory {

        @Override
        public FileCache build() {
            return new NoOpDiskCache();
        }
    }
}
