package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

/**
 * Loads data of a given type.
 *
 * @param <T> The type of data that will be loaded.
 */
public interface DataFetcher<T> {

    /** A callback for returning data. */
    interface DataCallback<T> {


        void onDataReady(@Nullable T data);

        /**
         * Called when loading the data fails.
         *
         * @param e Exception indicating why loading failed.
         */
        void onLoadFailed(@NonNull Exception e);
    }

    /**
     * Fetches the data.
     *
     * @param priority The priority with which the request should be completed.
     * @param callback The callback to use when the request is complete.
     */
    void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback);

    /**
     * Cleans up any resources used by this data fetcher.
     */
    void cleanup();

    /**
     * Cancels this fetcher.
     */
    void cancel();

    /**
     * Returns the class of the data this fetcher will attempt to obtain.
     */
    @NonNull
    Class<T> getDataClass();

    /**
     * Returns the {@link DataSource} this fetcher will return data from.
     */
    @NonNull
    DataSource getDataSource();
}
