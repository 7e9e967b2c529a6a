/*
 * A one-method callback interface whose implementers respond to clearSelection, which takes no
 * arguments and returns nothing.
 */
package sticker;

public interface EditStateListener {
    void clearSelection();
}
