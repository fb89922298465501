package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.io.File;

/**
 * An {@link ResourceEncoder} for {@link BitmapDrawable}s that wraps an
 * {@link ResourceEncoder} for {@link Bitmap}s.
 */
public class BitmapDrawableEncoder implements ResourceEncoder<BitmapDrawable> {
    public final BitmapPool bitmapPool;
    public final ResourceEncoder<Bitmap> bitmapEncoder;

    /**
     * @param bitmapPool the pool handed to the {@link BitmapResource} that wraps the
     *                   drawable's {@link Bitmap}
     * @param bitmapEncoder the encoder that writes that {@link BitmapResource} to disk
     */
    public BitmapDrawableEncoder(BitmapPool bitmapPool, ResourceEncoder<Bitmap> bitmapEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
    }

    @Override
    public boolean encode(@NonNull Resource<BitmapDrawable> resource, @NonNull File file, @NonNull Options options) {
        // Only the drawable's Bitmap is encoded, wrapped in a new BitmapResource with this pool;
        // the drawable itself is never written.
        return bitmapEncoder.encode(new BitmapResource(resource.get().getBitmap(), bitmapPool), file, options);
    }

    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        // The strategy comes from the same Bitmap encoder, so it always matches the encoder that
        // writes the file.
        return bitmapEncoder.getEncodeStrategy(options);
    }
}
