package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * An in-memory cache of resources that reports removals (LruResourceCache).
 */
public interface MemoryCache {

  void setResourceRemovedListener(@NonNull ResourceRemovedListener listener);

  /**
   * Frees memory for the given {@link android.content.ComponentCallbacks2} trim level.
   */
  void onTrimMemory(int level);

  interface ResourceRemovedListener {
    void onResourceRemoved(@NonNull Resource<?> removed);
  }
}
