/*
 * Adapts a Drawable transition to any resource type that can yield a bitmap. transcode asks the
 * delegate factory for a Drawable transition and wraps it. When a result arrives, the wrapper
 * converts the resource with the subclass's toBitmap, builds a BitmapDrawable from it and hands
 * that to the wrapped transition. Subclasses only supply toBitmap.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * Wraps the bitmap of a resource in a BitmapDrawable and hands it to a drawable transition.
 *
 * @param <R> The type of resource to be converted to a BitmapDrawable.
 */
public abstract class BitmapDrawableTranscoder<R> implements ResourceTransitionFactory<R> {
    public final ResourceTransitionFactory<Drawable> delegate;

    public BitmapDrawableTranscoder(ResourceTransitionFactory<Drawable> delegate) {
        this.delegate = delegate;
    }

    public abstract Bitmap toBitmap(R resource);

    @Override
    public ResourceTransition<R> transcode(DataSource importance, boolean view) {
        ResourceTransition<Drawable> resource = delegate.transcode(importance, view);

        return new WrappedResource(resource);
    }

    public final class WrappedResource implements ResourceTransition<R> {
        public final ResourceTransition<Drawable> wrapped;

        public WrappedResource(ResourceTransition<Drawable> wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public boolean handleResult(R traverser, ResourceTransition.ViewProvider pushdownState) {
            Resources results = pushdownState.getView().getResources();
            // The Resources come from the target view, so the BitmapDrawable takes that view's
            // display density.
            BitmapDrawable transitionManager = new BitmapDrawable(results, toBitmap(traverser));
            return wrapped.handleResult(transitionManager, pushdownState);
        }
    }
}
