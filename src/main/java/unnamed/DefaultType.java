package unnamed;

/**
 * The type of a class with its own type parameters as arguments (ClassDescriptorLike).
 */
public interface DefaultType {
}
