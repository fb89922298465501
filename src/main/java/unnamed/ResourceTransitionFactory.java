package unnamed;

import com.bumptech.glide.load.DataSource;

/**
 * Makes the transition that shows a loaded resource.
 *
 * @param <R> The type of resource to show.
 */
public interface ResourceTransitionFactory<R> {

    ResourceTransition<R> transcode(DataSource dataSource, boolean isFirstResource);
}
