package unnamed;

/**
 * Marker of the declarations that name a type (ClassDescriptorLike).
 */
public interface ClassifierLike {
}
