/*
 * Caches resources by Key and sizes each one by its own getSize. On system trim signals it either
 * empties itself or shrinks to half its maximum, and it reports each evicted non-null resource to
 * the single registered listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * A {@link ResourceCacheBase} for holding {@link Resource}s that notifies a listener on removal.
 */
public class LruResourceCache extends ResourceCacheBase<Key, Resource<?>> implements MemoryCache {
  public MemoryCache.ResourceRemovedListener listener;

  public LruResourceCache(long size) {
    super(size);
  }

  @Override
  public void setResourceRemovedListener(@NonNull MemoryCache.ResourceRemovedListener listener) {
    this.listener = listener;
  }

  @SuppressLint("InlinedApi")
  @Override
  public void onTrimMemory(int level) {
    // Levels from BACKGROUND up clear everything. UI_HIDDEN and above, or RUNNING_CRITICAL, trim
    // to half the maximum: a 100 MB cache keeps at most 50 MB. Any other level does nothing.
    if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
      clearMemory();
    } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
        || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
      trimToSize(getMaxSize() / 2);
    }
  }

  @Override
  public void onItemEvicted(@NonNull Key key, @Nullable Resource<?> item) {
    // Read once so the check and the call see the same listener. Null items are not reported.
    MemoryCache.ResourceRemovedListener listener = this.listener;
    if (listener != null && item != null) {
      listener.onResourceRemoved(item);
    }
  }

  @Override
  public int getItemSize(@Nullable Resource<?> item) {
    // A null item falls back to the base class size.
    return item == null ? super.getItemSize(null) : item.getSize();
  }

}
