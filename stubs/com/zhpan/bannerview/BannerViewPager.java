/* Stand-in for zhpan BannerViewPager: a ViewPager2 of pages from a BaseBannerAdapter, with an indicator below. */
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.base.BaseIndicatorView;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 viewPager;
    private BaseBannerAdapter<T> adapter;
    private BaseIndicatorView indicatorView;
    private OnPageClickListener pageClickListener;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the selected page reaches the indicator here, so it jumps from page to page; the
        // library also hands the indicator the scroll offsets, so it slides while a page is
        // dragged.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicatorView != null) indicatorView.onPageSelected(position);
            }
        });
    }

    /** The pages here never loop: a banner shows its list once, first page to last. */
    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        return this;
    }

    /** There is no auto-play to stop and start with the lifecycle. */
    public BannerViewPager<T> registerLifecycleObserver(Lifecycle lifecycle) {
        return this;
    }

    public BannerViewPager<T> setIndicatorView(BaseIndicatorView indicator) {
        if (indicatorView != null) removeView(indicatorView);
        indicatorView = indicator;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(indicator, params);
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.pageClickListener = pageClickListener;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) adapter.pageClickListener = listener;
        return this;
    }

    public void create() {
        viewPager.setAdapter(adapter);
        if (indicatorView == null) {
            dotIndicator = new DotIndicator(getContext());
            setIndicatorView(dotIndicator);
        }
        if (dotIndicator != null) dotIndicator.apply();
    }

    private DotIndicator dotIndicator;

    private int sliderNormalWidth;
    private int sliderCheckedWidth;
    private int sliderHeight;
    private final int[] indicatorMargin = new int[4];
    private int indicatorVisibility = VISIBLE;

    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        sliderNormalWidth = normalWidth;
        sliderCheckedWidth = checkedWidth;
        return this;
    }

    public BannerViewPager<T> setIndicatorHeight(int height) {
        sliderHeight = height;
        return this;
    }

    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        indicatorMargin[0] = left;
        indicatorMargin[1] = top;
        indicatorMargin[2] = right;
        indicatorMargin[3] = bottom;
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        return this;
    }

    public List<T> getData() {
        return adapter == null ? java.util.Collections.<T>emptyList() : adapter.getData();
    }

    /** The built-in indicator: one bar per page, the current one wider. */
    private class DotIndicator extends BaseIndicatorView {
        private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

        DotIndicator(Context context) {
            super(context, null, 0);
        }

        void apply() {
            setVisibility(indicatorVisibility);
            LayoutParams params = (LayoutParams) getLayoutParams();
            params.setMargins(indicatorMargin[0], indicatorMargin[1], indicatorMargin[2], indicatorMargin[3]);
            setLayoutParams(params);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int size = getPageSize();
            int width = size == 0 ? 0 : sliderCheckedWidth + (size - 1) * (sliderNormalWidth + sliderHeight) + sliderHeight;
            setMeasuredDimension(width, sliderHeight);
        }

        @Override
        protected void onDraw(android.graphics.Canvas canvas) {
            float left = 0;
            for (int i = 0; i < getPageSize(); i++) {
                boolean checked = i == getCurrentPosition();
                paint.setColor(checked ? 0xFFFFFFFF : 0x80FFFFFF);
                float width = checked ? sliderCheckedWidth : sliderNormalWidth;
                canvas.drawRoundRect(left, 0, left + width, sliderHeight, sliderHeight / 2f, sliderHeight / 2f, paint);
                left += width + sliderHeight;
            }
        }
    }

    public void refreshData(List<T> list) {
        adapter.setData(list);
        if (indicatorView != null) indicatorView.setPageSize(list == null ? 0 : list.size());
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }
}
