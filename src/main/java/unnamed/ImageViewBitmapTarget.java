package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A {@link ViewTarget} that displays a {@link Bitmap} in an {@link ImageView}.
 */
public class ImageViewBitmapTarget extends ViewTarget<Bitmap> {
  public ImageViewBitmapTarget(ImageView bitmapImageView) {
    super(bitmapImageView);
  }

  @Deprecated
  public ImageViewBitmapTarget(ImageView bitmapImageView, boolean waitForLayout) {
    super(bitmapImageView, waitForLayout);
  }

  @Override
  public void setResource(Bitmap resource) {
    view.setImageBitmap(resource);
  }
}
