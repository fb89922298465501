/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter: binds a list of items to one layout per view type,
 * reports item clicks, and asks for the next page when the list is scrolled near its end; a header view goes above
 * the items, an empty view stands alone while there are none.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the item list and maps positions to view types, with an optional header row above the
 * items or a lone empty-view row while there are none; onBindViewHolder asks the load-more
 * listener for the next page once binding nears the end of the data.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected List<T> mData;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    private final int mLayoutResId;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private boolean loading;
    private int preLoadNumber = 1;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    protected abstract void convert(@NonNull K helper, T item);

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    private static final int HEADER_VIEW = 0x00000111;
    private static final int EMPTY_VIEW = 0x00000555;
    private View headerView;
    private View emptyView;

    private boolean showsEmptyView() {
        return emptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) return EMPTY_VIEW;
        if (position < getHeaderLayoutCount()) return HEADER_VIEW;
        return getDefItemViewType(position - getHeaderLayoutCount());
    }

    /** The view type of the item at [position] of the data. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    public void setHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    @Nullable
    public View getEmptyView() {
        return emptyView;
    }

    public void setNewData(@Nullable List<T> data) {
        // This stub leaves load-more off after loadMoreEnd or setEnableLoadMore(false); the
        // library turns it back on here when a load-more listener is set.
        mData = data == null ? new ArrayList<>() : data;
        loading = false;
        notifyDataSetChanged();
    }

    public void addData(@NonNull T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) return;
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreEnable = true;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
    }

    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) this.preLoadNumber = preLoadNumber;
    }

    /** The page asked for has arrived and more may follow. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** No page follows. */
    public void loadMoreEnd(boolean gone) {
        // The gone flag changes nothing in this stub, which draws no end row; in the library it
        // hides that row.
        loading = false;
        loadMoreEnable = false;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            View own = viewType == HEADER_VIEW ? headerView : emptyView;
            if (own.getParent() instanceof ViewGroup) ((ViewGroup) own.getParent()).removeView(own);
            own.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return createBaseViewHolder(own);
        }
        View view = getItemView(getLayoutId(viewType), parent);
        K holder = createBaseViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getLayoutPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getLayoutPosition();
            return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && onItemLongClickListener.onItemLongClick(this, v, position - getHeaderLayoutCount());
        });
        return holder;
    }

    /** The view of one item, inflated from [layoutResId]. */
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == EMPTY_VIEW) return;
        convert(holder, getItem(position - getHeaderLayoutCount()));
        if (loadMoreEnable && !loading && loadMoreListener != null && position >= mData.size() - preLoadNumber) {
            loading = true;
            loadMoreListener.onLoadMoreRequested();
        }
    }

    public int getHeaderLayoutCount() {
        return headerView == null ? 0 : 1;
    }

    /** Puts this adapter on the list. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // A second bind is accepted here, while the library throws on binding an adapter twice.
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    private RecyclerView recyclerView;

    /** Load-more stays off until the items overflow the list. */
    public void disableLoadMoreIfNotFullPage() {
        loadMoreEnable = false;
        if (recyclerView == null) return;
        recyclerView.post(() -> {
            if (recyclerView.canScrollVertically(1)) loadMoreEnable = true;
        });
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    private OnItemChildClickListener onItemChildClickListener;

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    @Nullable
    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    private com.chad.library.adapter.base.loadmore.LoadMoreView loadMoreView;

    /**
     * The view is stored and never drawn: this stub adds no load-more row, whereas the library
     * shows its loading, fail and end states in a row at the list's end.
     */
    public void setLoadMoreView(com.chad.library.adapter.base.loadmore.LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /** No page follows. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** The page asked for failed; the next scroll to the end asks again. */
    public void loadMoreFail() {
        loading = false;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }
}
