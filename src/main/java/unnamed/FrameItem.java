/*
 * Pairs two drawable ids, so a strip can show a small picture and apply a different, full one.
 */
package unnamed;

/** One entry of a picker strip: the thumbnail it shows and the image that a tap applies. */
public class FrameItem {
    private final int thumbnailResource;
    /**
     * The image applied on tap; it may differ from the thumbnail.
     */
    private final int imageResource;

    public FrameItem(int thumbnailResource, int imageResource) {
        this.thumbnailResource = thumbnailResource;
        this.imageResource = imageResource;
    }

    public int getThumbnailResource() {
        return thumbnailResource;
    }

    public int getImageResource() {
        return imageResource;
    }
}
