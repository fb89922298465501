/*
 * Hooks that show and hide state views in a StateLayout; override either to animate transitions,
 * while the companion DEFAULT keeps the plain behavior.
 */
package unnamed

import android.view.View
import com.drake.statelayout.StateLayout
import com.drake.statelayout.Status

/**
 * 本类为不同状态的页面切换提供回调，可根据页面的变化自定义过渡动画
 */
interface StateListener {

  /**
   * 显示页面状态
   */
  fun showState(container: StateLayout, state: View, status: Status, payload: Any?) {
    // Adds the view only once; later shows just unhide it.
    if (container.indexOfChild(state) != -1) {
      state.visibility = View.VISIBLE
    } else {
      container.addView(state)
    }
  }

  /**
   * 隐藏页面状态
   */
  fun hideState(container: StateLayout, state: View, status: Status, payload: Any?) {
    state.visibility = View.GONE
  }

  companion object DEFAULT : StateListener

}
