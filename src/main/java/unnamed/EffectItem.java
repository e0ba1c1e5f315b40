/*
 * Holds the drawable id that an effect strip entry shows as its icon.
 */
package unnamed;

/** One entry of the effect strip: the icon it shows. */
public class EffectItem {
    private final int imageResource;

    public EffectItem(int imageResource) {
        this.imageResource = imageResource;
    }

    public int getImageResource() {
        return imageResource;
    }
}
