/*
 * Manages launcher shortcuts built from ShortcutType entries. createShortcuts builds two
 * ShortcutInfo objects, taking the icon from getIconResId and the MainActivity intent from
 * createShortcutIntent. It then updates the published dynamic shortcuts or sets them fresh, and
 * logs an EventTracker event on either path. removeShortcuts collects type ids and removes them
 * through ShortcutManagerCompat.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import androidx.core.content.pm.ShortcutManagerCompat
import com.solvimex.effect.R
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.module.shortcut.ShortcutType
import com.quaronia.finevideo.ui.activity.MainActivity

object ShortcutHelper {

    @JvmField
    val SHORTCUT_ACTION = StringDecoder.decode("", "")

    fun createShortcuts(context: Context) {

        // ShortcutInfo and ShortcutManager exist only from API 25 (N_MR1), so older devices return
        // before touching them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return
        }

        val shortcutRedPacket = ShortcutType.RECEIVE_REDPACKET_TO_WITHDRAW

        val redPacket = ShortcutInfo.Builder(context, shortcutRedPacket.id)
            .setShortLabel(shortcutRedPacket.label)
            .setLongLabel(shortcutRedPacket.label)
            .setIcon(Icon.createWithResource(context, getIconResId(shortcutRedPacket)))
            .setIntent(createShortcutIntent(context, shortcutRedPacket))
            .build()

        val shortcutHundredCash = ShortcutType.HUNDRED_CASH
        val hundredCash =
            ShortcutInfo.Builder(context, shortcutHundredCash.id)
                .setShortLabel(shortcutHundredCash.label)
                .setLongLabel(shortcutHundredCash.label)
                .setIcon(Icon.createWithResource(context, getIconResId(shortcutHundredCash)))
                .setIntent(createShortcutIntent(context, shortcutHundredCash))
                .build()

        // The manager is taken from the application instance using a decoded service name, not
        // from the passed context.
        val shortcutManager =
            AppContext.getInstance().getSystemService(StringDecoder.decode("", "")) as ShortcutManager

        val shortList = listOf(redPacket, hundredCash)
        // updateShortcuts only changes shortcuts whose ids are already published, while
        // setDynamicShortcuts replaces the whole set. The branch picks between them by whether any
        // dynamic shortcut exists.
        if (shortcutManager.dynamicShortcuts.isNotEmpty()) { // 更新动态快捷方式
            shortcutManager.updateShortcuts(shortList)
            EventTracker.track(SHORTCUT_ACTION, StringDecoder.decode("", ""))
        } else { // 添加动态快捷方式
            shortcutManager.setDynamicShortcuts(shortList)
            EventTracker.track(SHORTCUT_ACTION, StringDecoder.decode("", ""))
        }
    }

    fun removeShortcuts(context: Context, shortcutTypes: ArrayList<ShortcutType>) {
        // An empty list returns early, so no removal call is made.
        if (shortcutTypes.isEmpty()) {
            return
        }
        val removeIds = ArrayList<String>(shortcutTypes.size)
        shortcutTypes.forEach {
            removeIds.add(it.id)
        }
        ShortcutManagerCompat.removeDynamicShortcuts(context, removeIds)
    }

    /**
     * The when has no else branch, so it compiles only while these two cases cover every
     * ShortcutType.
     */
    fun getIconResId(type: ShortcutType): Int {
        return when (type) {
            ShortcutType.HUNDRED_CASH -> {
                R.mipmap.ic_shortcut_hundred_cash
            }
            ShortcutType.RECEIVE_REDPACKET_TO_WITHDRAW -> {
                R.mipmap.ic_shortcut_receive_redpacket_withdraw
            }
        }
    }


    /**
     * The intent carries the type id and label as extras under decoded keys, along with a decoded
     * action and the new-task flag.
     */
    fun createShortcutIntent(context: Context, type: ShortcutType): Intent {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), type.id)
        intent.putExtra(StringDecoder.decode("", ""), type.label)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = StringDecoder.decode("", "")
        return intent
    }
}
