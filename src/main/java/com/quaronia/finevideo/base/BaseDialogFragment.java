/*
 * Base dialog fragment that subclasses configure through chained setters and fill in through
 * bindView. onCreate reads the layout id once, onCreateView inflates it and passes it to bindView
 * wrapped in a ViewHolder that caches view lookups. onStart applies the stored size, margin, dim,
 * gravity, animation and cancel settings to the window, so a setter called after that takes effect
 * only when onStart runs again. Lifecycle callbacks also report to FragmentTrackHelper, and an
 * optional listener is told of dismissal.
 */
package com.quaronia.finevideo.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseDialogFragment extends DialogFragment {
    @LayoutRes
    public int layoutId;
    public int width;
    /**
     * Height in dp; 0, the default, makes the window wrap its content.
     */
    public int height;
    /**
     * The default of 0 means nothing behind the dialog is dimmed.
     */
    public float dimAmount = 0f;
    public boolean initialized = false;
    /**
     * Horizontal margin in dp, used only when width is 0 and taken off both sides.
     */
    public int margin = 0;
    /**
     * A style resource id; 0 leaves the window's animations unchanged.
     */
    public int animStyle = 0;
    /**
     * Applied through setCancelable in applyWindowParams, so it takes effect at onStart, not when
     * it is set.
     */
    public boolean outCancelable = true;
    /**
     * When true, the window's gravity becomes bottom; when false, gravity is left as it was.
     */
    public boolean bottomShow;

    /**
     * 设置窗口外层可否点击取消
     */
    public BaseDialogFragment setOutCancelable(boolean cancelable) {
        outCancelable = cancelable;
        return this;
    }

    /**
     * 是否底部显示
     */
    public BaseDialogFragment setBottomShow(boolean bottomShow) {
        this.bottomShow = bottomShow;
        return this;
    }

    /**
     * 返回Dialog布局id
     */
    public abstract int getLayoutId();

    /**
     * 设置显示宽度（dp），0则为屏幕宽度减去两侧边距
     */
    public BaseDialogFragment setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 设置显示宽高（dp）
     */
    public BaseDialogFragment setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * 设置背景阴影渐变 0~1
     */
    public BaseDialogFragment setDimAmount(@FloatRange(from = 0.0, to = 1.0) float amount) {
        dimAmount = amount;
        return this;
    }

    /**
     * 绑定View 这里不需要调用findViewById()，当前ViewHolder对其进行了简化。
     */
    public abstract void bindView(ViewHolder viewHolder, BaseDialogFragment baseDialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView inflates this id, and onCreate runs before it, so the id is set in time.
        layoutId = getLayoutId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is placed by the framework, not by
        // inflate.
        View view = inflater.inflate(layoutId, container, false);
        // bindView runs before the view is returned, so subclasses can set texts and listeners
        // through the ViewHolder here.
        bindView(ViewHolder.of(view), this);
        return view;
    }


    public BaseDialogFragment setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public static int getScreenWidth(Context context) {
        // Returns pixels, so applyWindowParams subtracts only margins that dpToPx has already
        // converted.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28 px rather than 27.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    public BaseDialogFragment showDialog(FragmentManager fragmentManager) {
        // An IllegalStateException, thrown when show is called after the host's state was saved,
        // is swallowed, so the dialog is just not shown and this is still returned.
        try {
            // The current time in milliseconds serves as the tag, so calls made in different
            // milliseconds get different tags.
            super.show(fragmentManager, String.valueOf(System.currentTimeMillis()));
        } catch (IllegalStateException ignore) {
        }
        return this;
    }

    /****************************************************************
     * ******************  DISMISS  FRAGMENT  *****************
     ***************************************************************/

    public DialogInterface.OnDismissListener dismissListener;

    public BaseDialogFragment setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
        return this;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // The external listener runs after the base class handling, and only if one was set.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog, so the window attributes can be changed
        // here.
        applyWindowParams();
    }

    public final void applyWindowParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            //背景阴影
            layoutParams.dimAmount = dimAmount;
            if (bottomShow) {
                layoutParams.gravity = Gravity.BOTTOM;
            }
            //宽高
            if (width == 0) {
                // Example: a 1080 px wide screen with margin 16 dp at density 3 gives 1080 - 48 *
                // 2 = 984 px.
                layoutParams.width = getScreenWidth(getContext()) - dpToPx(getContext(), margin) * 2;
            } else {
                // A non-zero width is taken as dp, and the margin is ignored.
                layoutParams.width = dpToPx(getContext(), width);
            }

            if (height == 0) {
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = dpToPx(getContext(), height);
            }

            //弹出/退出动画
            if (animStyle != 0) {
                window.setWindowAnimations(animStyle);
            }

            // A ColorDrawable with no color is transparent, so only the inflated layout's own
            // background shows.
            window.setBackgroundDrawable(new ColorDrawable());

            // The edited attributes reach the window only through this call.
            window.setAttributes(layoutParams);
        }

        // This sits outside the null check, so cancelability is set even when the dialog has no
        // window.
        setCancelable(outCancelable);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public BaseDialogFragment setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    //ViewHolder
    public static class ViewHolder {
        /**
         * Never cleared, so after the first successful lookup an id is served from the cache.
         */
        public SparseArray<View> views;
        public View rootView;

        public ViewHolder(View view) {
            rootView = view;
            views = new SparseArray<>();
        }

        public static ViewHolder of(View view) {
            return new ViewHolder(view);
        }


        /**
         * Each setter goes through findView, so repeated updates to the same id reuse the cached
         * view.
         */
        public void setText2(int viewId, String text) {
            TextView tv = findView(viewId);
            tv.setText(text);
        }

        public void setOnClickListener2(int viewId, View.OnClickListener listener) {
            View view = findView(viewId);
            view.setOnClickListener(listener);
        }

        public void setBackgroundRes(int viewId, int resId) {
            View v = findView(viewId);
            v.setBackgroundResource(resId);
        }

        public void setBackgroundColor2(int viewId, int color) {
            View v = findView(viewId);
            v.setBackgroundColor(color);
        }

        public void setTextColor2(int viewId, int textColor) {
            TextView view = findView(viewId);
            view.setTextColor(textColor);
        }

        /**
         * The cast is unchecked, so a wrong target type fails at the caller's assignment. An id
         * not found under rootView gives null and is looked up again on the next call.
         */
        public <T extends View> T findView(@IdRes int id) {
            View v = views.get(id);
            if (v == null) {
                v = rootView.findViewById(id);
                views.put(id, v);
            }
            return (T) v;
        }
    }
}
