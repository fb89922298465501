/*
 * Stand-in for the ad SDK's native-ad style: its layout, inflated for a container, into which a native ad's title,
 * description, button text, icon and own view are bound. Its close button takes it out and reports the ad closed.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Collections;

public abstract class NativeAdLayout {
    public final ViewGroup container;
    public final View rootView;
    public AdContainerHelper containerHelper;

    public NativeAdLayout(Context context, ViewGroup container) {
        this.container = container;
        this.rootView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
    }

    public abstract int getLayoutId();

    public abstract TextView getTitleView();

    public abstract TextView getDescriptionView();

    public abstract TextView getButton();

    public abstract ImageView getIconView();

    public abstract ImageView getVideoView();

    public abstract void attachBanner();

    public abstract ImageView getAdTagView();

    public abstract View getCloseButton();

    public abstract ViewGroup getBannerContainer();

    @NonNull
    public abstract View getClickableView();

    public void setContainerHelper(AdContainerHelper containerHelper) {
        this.containerHelper = containerHelper;
    }

    /** Binds the ad into this style, puts the style into its container and registers its clickable view. */
    public void bind(NativeAdBase<?> ad) {
        setText(getTitleView(), ad.getTitle());
        setText(getDescriptionView(), ad.getDescription());
        setText(getButton(), ad.getButtonText());
        ImageView icon = getIconView();
        if (icon != null && ad.getIconDrawableRes() != 0) {
            icon.setImageResource(ad.getIconDrawableRes());
        }
        attachBanner();
        if (containerHelper != null) {
            containerHelper.show(ad.getAdView());
        }
        View close = getCloseButton();
        if (close != null) {
            close.setOnClickListener(v -> {
                container.removeView(rootView);
                ad.dispatchAdClosed();
            });
        }
        container.addView(rootView);
        ad.registerView2(container, Collections.singletonList(getClickableView()));
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
