package unnamed;

import android.view.View;

/**
 * Shows a loaded resource in a view.
 *
 * @param <R> The type of resource to show.
 */
public interface ResourceTransition<R> {

    /**
     * Returns true if this transition set the resource on the view itself.
     */
    boolean handleResult(R current, ViewProvider viewProvider);

    /**
     * Hands out the view the resource goes into.
     */
    interface ViewProvider {
        View getView();
    }
}
