/*
 * Binds the style-6 native ad layout. Each getter looks up its view by id in the inherited
 * rootView, and findViewById gives null where the layout has no such id. attachBanner wraps the
 * banner container, fl_ad_img, in an AdContainerHelper and passes it to setContainerHelper.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NativeAdStyle6 extends NativeAdLayout {

    public NativeAdStyle6(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_6;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.ad_title);
    }

    @Override
    public TextView getDescriptionView() {
        return rootView.findViewById(R.id.des_tv);
    }

    @Override
    public TextView getButton() {
        return rootView.findViewById(R.id.btn);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.icon_img);
    }

    @Override
    public ImageView getVideoView() {
        // This style has no video view, so callers get null here and must handle that case.
        return null;
    }

    @Override
    public void attachBanner() {
        ViewGroup bannerContainer = getBannerContainer();
        AdContainerHelper adContainerHelper = new AdContainerHelper(bannerContainer);
        setContainerHelper(adContainerHelper);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.fl_ad_img);
    }

    @NonNull
    @Override
    public View getClickableView() {
        // Clicks are taken on the button returned by getButton, not on the whole ad layout.
        return getButton();
    }
}
