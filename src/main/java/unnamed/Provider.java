package unnamed;

/**
 * What a ProviderSource hands out.
 */
public interface Provider {
}
