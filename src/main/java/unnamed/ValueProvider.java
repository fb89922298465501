/*
 * Supplies a double value for a given integer index.
 */
package unnamed;

public interface ValueProvider {

    double getDoubleAt(int index);
}
