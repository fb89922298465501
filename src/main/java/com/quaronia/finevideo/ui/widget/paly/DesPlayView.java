/*
 * Layers a CommonVideoView, a cover, a corner watermark, a top bar, a bottom bar and a thin
 * progress bar in one FrameLayout, added back to front so each later child draws over the earlier
 * ones. Playback calls pass straight to the CommonVideoView. Its first-frame callback hides the
 * cover, and a self-reposting runnable copies its progress into the bar while the view is
 * attached. Full screen moves the whole widget into the activity's content view and saves its old
 * parent, index and layout params so Normal can restore it. interceptBack turns a back press into
 * leaving full screen.
 */
package com.quaronia.finevideo.ui.widget.paly;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;
import com.quaronia.finevideo.R;
import com.quaronia.finevideo.ui.widget.CommonVideoView;

/**
 * 带封面、水印、顶栏（返回）、底栏（全屏按钮）和底部进度条的播放控件，播放交给 CommonVideoView：
 * 普通地址和本地文件用系统播放器，点播视频（vid + playAuth）用阿里云播放器。全屏时铺满整个页面，返回键先退出全屏。
 */
public class DesPlayView extends FrameLayout {

    public enum ScreenMode { Normal, Full }

    private final CommonVideoView player;
    private final ImageView cover;
    private final ImageView waterMark;
    private final DesTopView topView;
    private final DesBottomView bottomView;
    private final ProgressBar bottomProgress;
    /**
     * Starts as Normal; setMCurrentScreenMode ignores a request for the mode already set.
     */
    private ScreenMode currentScreenMode = ScreenMode.Normal;
    /**
     * Used only to answer getAutoPlay; the player receives the same value in setAutoPlay.
     */
    private boolean autoPlay;
    /**
     * Where the view sat before full screen: parent, child index and layout params. normalParent
     * is non-null only from a Full move until the Normal restore, which tells the Normal branch
     * there is something to put back.
     */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    /**
     * Re-posts itself every 500 ms, so the bar updates about twice a second from attach until
     * detach removes it.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            bottomProgress.setProgress(player.progressPercent());
            postDelayed(this, 500);
        }
    };

    public DesPlayView(Context context) {
        this(context, null);
    }

    public DesPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new CommonVideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        waterMark = new ImageView(context);
        waterMark.setImageResource(R.drawable.ic_video_mark_logo);
        waterMark.setVisibility(GONE);
        addView(waterMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        topView = new DesTopView(context);
        addView(topView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        bottomView = new DesBottomView(context);
        // Reads currentScreenMode at click time, so it flips whatever mode is current, including
        // one set from outside.
        bottomView.mFullStateBtn.setOnClickListener(v ->
                setMCurrentScreenMode(currentScreenMode == ScreenMode.Full ? ScreenMode.Normal : ScreenMode.Full));
        addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bottomProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Both bars use bottom gravity, and the progress bar is added later, so it draws over the
        // lower edge of the bottom bar.
        addView(bottomProgress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The listener is a Kotlin function returning Unit, so the Java lambda must return
        // Unit.INSTANCE.
        player.setOnFirstFrameStartListener(() -> {
            cover.setVisibility(GONE);
            return kotlin.Unit.INSTANCE;
        });
    }

    /** 边播边缓存：是否缓存、缓存目录、最长时长（秒）、最大空间（MB） */
    public void setup(boolean cache, String cacheDir, int maxDuration, int maxSizeMb) {
        player.setCacheConfig(cache, cacheDir, maxDuration, maxSizeMb);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        player.setAutoPlay(autoPlay);
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setCoverUrl(String coverUrl) {
        // Shows the cover again before loading, so a new cover stays up until the next first-frame
        // callback hides it.
        cover.setVisibility(VISIBLE);
        Glide.with(this).load(coverUrl).into(cover);
    }

    /** 播放地址或本地文件 */
    public void setVideoPath(String path) {
        player.setDataSource(path);
    }

    /** 播放点播视频 */
    public void setPlayAuth(AliyunPlayAuth auth) {
        player.prepare(auth);
    }

    public void setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode mode) {
        player.setVideoScalingMode(mode);
    }

    /** 放进 [container]（已在其中时不动） */
    public void bindContainer(ViewGroup container) {
        // Returns early so the view is not removed and re-added, which would detach it and attach
        // it again.
        if (getParent() == container) return;
        // A view can have only one parent, so it leaves its current one before being added.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        container.addView(this);
    }

    /** 预览上的水印 */
    public void setWaterMark(boolean enabled) {
        waterMark.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setWaterMarkSize(int width, int height) {
        // Edits the params the constructor created, so their top-end gravity is kept.
        ViewGroup.LayoutParams params = waterMark.getLayoutParams();
        params.width = width;
        params.height = height;
        waterMark.setLayoutParams(params);
    }

    public boolean isWaterMarkShown() {
        return waterMark.getVisibility() == VISIBLE;
    }

    public DesTopView getMDesTopView() {
        return topView;
    }

    public DesBottomView getMBottomView() {
        return bottomView;
    }

    public ProgressBar getMBottomProgress() {
        return bottomProgress;
    }

    /** 全屏：从原来的位置移到页面内容的最上层铺满；普通：放回原处 */
    public void setMCurrentScreenMode(ScreenMode mode) {
        if (mode == currentScreenMode) return;
        currentScreenMode = mode;
        Activity activity = activity();
        // The activity's content view hosts full screen; if it cannot be found, no view is moved.
        ViewGroup content = activity == null ? null : activity.findViewById(android.R.id.content);
        if (content == null) return;
        // Moves only when the view has a parent other than content. The index and params are read
        // before removal, because removeView clears the parent and shifts the later siblings.
        if (mode == ScreenMode.Full && getParent() instanceof ViewGroup && getParent() != content) {
            normalParent = (ViewGroup) getParent();
            normalIndex = normalParent.indexOfChild(this);
            normalParams = getLayoutParams();
            normalParent.removeView(this);
            // New match-parent params make it fill content whatever its old size was.
            content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (mode == ScreenMode.Normal && normalParent != null) {
            content.removeView(this);
            // Re-inserting at the saved index with the saved params restores the original order
            // and size; index 1 puts it back between the same two siblings.
            normalParent.addView(this, normalIndex, normalParams);
            // Cleared so each Full move is restored only once.
            normalParent = null;
        }
    }

    public ScreenMode getMCurrentScreenMode() {
        return currentScreenMode;
    }

    /** 返回键：全屏时先退出全屏 */
    public boolean interceptBack() {
        // Returns true only when it handled the press by leaving full screen; on false the caller
        // handles back as usual.
        if (currentScreenMode != ScreenMode.Full) return false;
        setMCurrentScreenMode(ScreenMode.Normal);
        return true;
    }

    public void pausePlay() {
        player.pause();
    }

    public void pause() {
        pausePlay();
    }

    public void resumePlay() {
        player.resume();
    }

    public void setCanPlay(boolean canPlay) {
        player.setCanPlay(canPlay);
    }

    public boolean isPlaying() {
        // True whenever the player's isPaused is false.
        return !player.isPaused();
    }

    /** 离开页面后是否接着播：这个控件不在页面之外播放 */
    public boolean isKeepPlaying() {
        return false;
    }

    public void release() {
        player.release();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the progress loop on attach; the matching removal on detach stops it.
        post(progressTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super, so no further tick is queued for a view leaving the window.
        removeCallbacks(progressTick);
        super.onDetachedFromWindow();
    }

    private Activity activity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity is reached, e.g. a ContextThemeWrapper
        // around the activity, and returns null if the chain ends without one.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** 顶栏：返回按钮，和可以隐藏的标题背景 */
    public static class DesTopView extends LinearLayout {
        private final ImageView back;
        private final TextView title;

        public DesTopView(Context context) {
            super(context);
            back = new ImageView(context);
            back.setImageResource(R.mipmap.ic_back_white);
            addView(back);
            title = new TextView(context);
            addView(title);
            // The same color that setTopVisible(true) restores.
            setBackgroundColor(0x66000000);
        }

        public void setClickListener(View.OnClickListener listener) {
            back.setOnClickListener(listener);
        }

        /**
         * Hiding drops both the title and the background, leaving only the back button visible.
         */
        public void setTopVisible(boolean visible) {
            title.setVisibility(visible ? VISIBLE : GONE);
            if (visible) setBackgroundColor(0x66000000);
            else setBackground(null);
        }
    }

    /** 底栏：全屏按钮 */
    public static class DesBottomView extends LinearLayout {
        public final ImageView mFullStateBtn;

        public DesBottomView(Context context) {
            super(context);
            // End gravity pushes the single button to the trailing edge.
            setGravity(Gravity.END);
            mFullStateBtn = new ImageView(context);
            mFullStateBtn.setImageResource(R.drawable.ic_full_screen);
            addView(mFullStateBtn);
        }
    }
}
