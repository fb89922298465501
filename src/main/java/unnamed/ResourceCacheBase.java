package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.util.LruCache;

/**
 * Glide's size-bounded LRU cache, with the item size read through {@link #getItemSize}.
 */
public class ResourceCacheBase<T, Y> extends LruCache<T, Y> {

  public ResourceCacheBase(long size) {
    super(size);
  }

  @Override
  protected int getSize(@Nullable Y item) {
    return getItemSize(item);
  }

  /**
   * Returns the size of the item, 1 unless overridden.
   */
  public int getItemSize(@Nullable Y item) {
    return super.getSize(item);
  }
}
