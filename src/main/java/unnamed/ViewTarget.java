package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * A Glide target that puts resources of type Z into an {@link ImageView}.
 */
public abstract class ViewTarget<Z> extends ImageViewTarget<Z> {

  public ViewTarget(ImageView view) {
    super(view);
  }

  @Deprecated
  public ViewTarget(ImageView view, boolean waitForLayout) {
    super(view, waitForLayout);
  }
}
