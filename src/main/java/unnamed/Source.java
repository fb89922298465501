package unnamed;

/**
 * Marker of the sources (ProviderSource).
 */
public interface Source {
}
