/*
 * Declares the one callback an editor calls to drop the current sticker's edit state.
 */
package unnamed;

/** Told when the editor leaves the sticker that is in edit state. */
public interface EditStateListener {
    void clearSelection();
}
