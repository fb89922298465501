/*
 * Holds one native ad's data of type T and lets a host read its fields, bind its views and get its
 * events. Subclasses supply the field getters and the view and destroy hooks. The base turns the
 * fields into JSON and relays exposure, click, close and render-error events to the AdListener3
 * through MainThreadRunner. Views are bound either by bindView, which calls onBindView at once and
 * registerView2 200 ms later, or by calling registerView2 directly, which calls onRegisterViews at
 * most once per instance.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自渲染广告数据，需要调用
 * {@link #registerView2(ViewGroup, List)} 或 {@link #bindView(ViewGroup, View)} 绑定视图
 */
public abstract class NativeAdBase<T> {

    public static final String VIEW_DETAIL_TEXT = "查看详情";

    /**
     * Created on the main looper in the constructor. It carries only the delayed task posted by
     * bindView, so registerView2 can drop that task by clearing all callbacks.
     */
    public Handler mainHandler;
    /**
     * Set by the first registerView2 call and never cleared, so any later call only logs a
     * warning.
     */
    public boolean viewRegistered;

    public T adData;

    public AdListener3 adListener;
    public AdInteractionListener interactionListener;
    public List<String> imageUrls;

    public NativeAdBase(T adData, @Nullable AdListener3 AdListener) {
        this.adData = adData;
        setAdListener(AdListener);
        mainHandler = new Handler(Looper.getMainLooper());
        viewRegistered = false;
    }

    public void setAdListener(AdListener3 adListener) {
        this.adListener = adListener;
    }

    @Nullable
    public AdListener3 getAdListener() {
        return adListener;
    }

    public void setInteractionListener(AdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    //获取自渲染广告title
    public abstract String getTitle();

    //获取自渲染广告描述
    public abstract String getDescription();

    //获取自渲染广告按钮文本
    public abstract String getButtonText();

    //获取自渲染广告logo
    public abstract @DrawableRes int getIconDrawableRes();

    //获取自渲染广告iconurl
    public abstract String getIconUrl();

    //获取广告来源
    public abstract String getSourceName();

    //获取广告类型
    public abstract String getAdType();

    //获取自渲染广告的图片组
    public abstract List<String> getImageUrlList();

    //将广告的主要字段整理为json数据
    public JSONObject toJson(){
        // If a put throws, the exception is swallowed and the object keeps only the keys added
        // before it, for example title and description but no btnText.
        JSONObject object = new JSONObject();
        try {
            object.put("title", getTitle());
            object.put("description", getDescription());
            object.put("iconUrl", getIconUrl());
            object.put("imageUrlList", new JSONArray(getImageUrlList()));
            object.put("btnText", getButtonText());
        } catch (JSONException e) {
            // ignore
        }
        return object;
    }

    public String getPermissionUrl() {
        return null;
    };

    public String getDeveloperName() {
        return null;
    };

    public String getAdvertiserName() {
        return null;
    }

    //是否是互动广告
    public abstract boolean isInteractionAd();

    //获取广告view
    public abstract View getAdView();

    //销毁自渲染广告
    public abstract void destroyAd();

    //获取广告容器, 默认返回null
    public ViewGroup createAdContainer(ViewGroup adRootView) {
        return null;
    }

    public void bindView(@NonNull ViewGroup adRootView, @NonNull View clickView) {
        onBindView(adRootView, clickView);
        // If registerView2 is called directly within these 200 ms, it removes this pending task,
        // and the delayed registration never runs.
        mainHandler.postDelayed(() -> {
            registerViewsInternal(clickView, adRootView);
        }, 200);
    }

    private void registerViewsInternal(View clickView, ViewGroup adRootView) {
        ArrayList<View> list = new ArrayList<>();
        list.add(clickView);
        registerView2(adRootView, list);
        EventTracker.warn("", "sdk 已不推荐自己通过AdWorker.getNativeData() 的方法获取源数据，自己渲染布局，请尽快修改为 ： adWorkerParams.setCusStyleRenderFactory的方式，不然广告相关的埋点和行为可能会异常");
    }

    public void  onBindView(@NonNull ViewGroup adRootView, @NonNull View clickView){}

    //绑定自渲染广告条
    public void registerView2(@NonNull ViewGroup adRootView, @NonNull List<View> clickViews) {
        // Clears every pending task on the handler, including the one from bindView, so bindView
        // followed by a direct call registers only once.
        mainHandler.removeCallbacksAndMessages(null);

        // A second call, from bindView's delayed task or from a caller, is logged rather than
        // registering the views again.
        if(!viewRegistered) {
            viewRegistered = true;
            onRegisterViews(adRootView, clickViews);
        } else {
            EventTracker.warn("", "registerView(@NonNull ViewGroup container, @NonNull List<View> clickViews) 重复调用");
        }
    }

    public void onRegisterViews(@NonNull ViewGroup container, @NonNull List<View> clickViews) {};

    public String getAdLabel() {
        return null;
    }

    public void postAdExposed() {
        // notifyAdExposed reads adListener at the moment it runs and skips the call when it is
        // null.
        MainThreadRunner.run(this::notifyAdExposed, false);
    }

    private void notifyAdExposed(){
        if (adListener != null) {
            adListener.onAdExposed();
        }
    }

    public void postAdClicked() {
        MainThreadRunner.run(this::notifyAdClicked, false);
    }

    private void notifyAdClicked() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    public void postRenderError(AdError error) {
        MainThreadRunner.run(() -> dispatchRenderError(error), false);
    }

    public void dispatchAdClosed() {
        MainThreadRunner.run(this::notifyAdClosed, false);
    }

    private void notifyAdClosed() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }

    private void dispatchRenderError(AdError error) {
        if (adListener != null) {
            // A listener that implements AdListener2 receives the AdError itself. Any other
            // listener only gets onRenderFailed, with no error details.
            if(adListener instanceof AdListener2) {
                AdListener2 adModel = (AdListener2)adListener;
                adModel.onRenderError(error);
            } else{
                adListener.onRenderFailed();
            }
        }
    }

    public int getRenderTagId(){
        return R.id.tag_native_render;
    }
}
