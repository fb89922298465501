/*
 * A Source that can also hand out a Provider through getProvider.
 */
package unnamed;

public interface ProviderSource extends Source {

    Provider getProvider();

}
