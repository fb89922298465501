package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerViewPageListener {

    /**
     * 当页面被滚动
     *
     * @param recyclerView 事件被触发的{@link RecyclerView}实例
     * @param dx           水平方向滚动距离
     * @param dy           垂直方向滚动距离
     */
    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    /**
     * 当页面选中执行了此方法
     *
     * @param position 页面索引
     */
    void onPageSelected(int position);

    /**
     * 当页面滚动状态发生改变
     *
     * @param recyclerView 事件被触发的{@link RecyclerView}实例
     * @param newState     新的滚动状态值
     */
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

}
