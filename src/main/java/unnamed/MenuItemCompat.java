package unnamed;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

/**
 * Helper for accessing features in {@link SupportMenuItem}.
 */
public final class MenuItemCompat {

    /**
     * Set a short content description for this menu item.
     *
     * @param menuItem The menu item to call the method on
     * @param contentDescription The content description to use
     * @return This Item so additional setters can be called
     */
    @NonNull
    public static MenuItem setContentDescription(SupportMenuItem menuItem,
            @Nullable CharSequence contentDescription) {
        // SupportMenuItem declares this setter itself, so it is called directly with no API-level
        // check; a null menuItem throws NullPointerException.
        return menuItem.setContentDescription(contentDescription);
    }

    /**
     * Set a short tooltip text for this menu item.
     *
     * @param menuItem The menu item to call the method on
     * @param tooltipText The text to display in the tooltip
     * @return This Item so additional setters can be called
     */
    @NonNull
    public static MenuItem setTooltipText(SupportMenuItem menuItem,
            @Nullable CharSequence tooltipText) {
        // Same direct delegation as setContentDescription, returning the item for chaining.
        return menuItem.setTooltipText(tooltipText);
    }
}
