/*
 * Process-wide mutable settings in a singleton: four optional view listeners that receive an Any
 * argument, a resource ID array, three layout resources, an animation style and a delay. Nothing
 * here reads them. The setter functions only assign the matching properties, and @JvmStatic gives
 * Java callers static access.
 */
package unnamed

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

object BindingSettings {
  var primaryListener: (View.(Any) -> Unit)? = null
  var secondaryListener: (View.(Any) -> Unit)? = null
  var tertiaryListener: (View.(Any) -> Unit)? = null
  var quaternaryListener: (View.(Any) -> Unit)? = null

  var resourceIds: IntArray? = null
  /**
   * Each layout resource holds -1 until a caller assigns one.
   */
  @JvmStatic
  @LayoutRes var firstLayoutRes: Int = -1
  @JvmStatic
  @LayoutRes var secondLayoutRes: Int = -1
  @JvmStatic
  @LayoutRes var thirdLayoutRes: Int = -1

  @JvmStatic
  var animationStyle = StateListener.DEFAULT

  @JvmStatic
  var delayMillis = 500L

  @JvmStatic
  fun primaryListener(
    block: View.(Any) -> Unit
  ) {
    primaryListener = block
  }

  @JvmStatic
  fun secondaryListener(
    block: View.(Any) -> Unit
  ) {
    secondaryListener = block
  }

  @JvmStatic
  fun tertiaryListener(
    block: View.(Any) -> Unit
  ) {
    tertiaryListener = block
  }

  @JvmStatic
  fun quaternaryListener(
    block: View.(Any) -> Unit
  ) {
    quaternaryListener = block
  }

  @JvmStatic
  fun resourceIds(@IdRes vararg ids: Int) {
    // The vararg array is stored as passed, so a call with no IDs stores an empty array rather
    // than null.
    resourceIds = ids
  }
}
