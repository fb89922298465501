/* Stand-in for BaseRecyclerViewAdapterHelper 2.x LoadMoreView: the footer layout an adapter shows while loading the next page. */
package com.chad.library.adapter.base.loadmore;

import androidx.annotation.LayoutRes;

public abstract class LoadMoreView {

    @LayoutRes
    public abstract int getLayoutId();
}
