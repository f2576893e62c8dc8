/*
 * Maps an item to an integer index through one method.
 */
package unnamed;

public interface IndexProvider {
    int indexOf(Object item);
}
