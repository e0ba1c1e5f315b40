/*
 * Gives each effect a static method that builds a ColorMatrix from small steps and sets it as the
 * ImageView's colour filter. The bitmap's pixels are never changed. A later call replaces the
 * earlier filter, because the view holds one filter, so effects never stack.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/** The editor's 19 effects, each a colour filter of its own on the photo. */
public final class EffectFilters {

    /**
     * Only static methods; no instances.
     */
    private EffectFilters() {
    }

    /**
     * postConcat applies each step after the ones before it, so the steps run in the order given:
     * sepia first drops all colour, then tints the grey. Channel results are clamped to 0–255.
     */
    private static void apply(ImageView imageView, ColorMatrix... steps) {
        ColorMatrix matrix = new ColorMatrix();
        for (ColorMatrix step : steps) {
            matrix.postConcat(step);
        }
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * 0 gives grey, 1 leaves the colours as they are, and values above 1 strengthen them.
     */
    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    /**
     * Multiplies each channel and leaves alpha alone. For example, 1.2 turns a red of 200 into
     * 240.
     */
    private static ColorMatrix scale(float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(red, green, blue, 1f);
        return matrix;
    }

    /** Multiplies each channel by contrast around the middle grey, then adds offset. */
    private static ColorMatrix contrast(float contrast, float offset) {
        // Keeps 128 fixed and stretches the rest. At contrast 1.6 the shift is 128 × (−0.6) =
        // −76.8, so 128 stays 128 and 200 becomes 243.2.
        float shift = 128f * (1f - contrast) + offset;
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, shift,
                0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift,
                0, 0, 0, 1, 0});
    }

    /**
     * Turns the colours by the given degrees about one channel's axis: 0 is red, 1 is green, 2 is
     * blue.
     */
    private static ColorMatrix rotate(int axis, float degrees) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setRotate(axis, degrees);
        return matrix;
    }

    /** Black and white. */
    public static void applyEffect0(ImageView imageView) {
        apply(imageView, saturation(0f));
    }

    /** Sepia. */
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, saturation(0f), scale(1f, 0.9f, 0.7f));
    }

    /** Negative. */
    public static void applyEffect2(ImageView imageView) {
        // Contrast −1 gives a shift of 256, so each channel v becomes 256 − v. For example, 0
        // becomes 255 after clamping.
        apply(imageView, contrast(-1f, 0f));
    }

    /** Vivid. */
    public static void applyEffect3(ImageView imageView) {
        apply(imageView, saturation(2f));
    }

    /** Faded. */
    public static void applyEffect4(ImageView imageView) {
        // Colour is cut to 40%, then the range is squeezed toward grey and raised by 10.
        apply(imageView, saturation(0.4f), contrast(0.8f, 10f));
    }

    /** Warm. */
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, scale(1.2f, 1f, 0.8f));
    }

    /** Cool. */
    public static void applyEffect6(ImageView imageView) {
        apply(imageView, scale(0.8f, 1f, 1.2f));
    }

    /** Bright. */
    public static void applyEffect7(ImageView imageView) {
        // Contrast 1 makes the shift equal to the offset, so every channel simply gains 40.
        apply(imageView, contrast(1f, 40f));
    }

    /** Dark. */
    public static void applyEffect8(ImageView imageView) {
        apply(imageView, scale(0.6f, 0.6f, 0.6f));
    }

    /** High contrast. */
    public static void applyEffect9(ImageView imageView) {
        // Values below 128 get darker and values above it get brighter, clamped at 0 and 255.
        apply(imageView, contrast(1.6f, 0f));
    }

    /** Rose. */
    public static void applyEffect10(ImageView imageView) {
        apply(imageView, scale(1.25f, 0.9f, 1.05f));
    }

    /** Green. */
    public static void applyEffect11(ImageView imageView) {
        apply(imageView, scale(0.85f, 1.25f, 0.85f));
    }

    /** Colours turned about the red axis. */
    public static void applyEffect12(ImageView imageView) {
        apply(imageView, rotate(0, 60f));
    }

    /** Colours turned about the green axis. */
    public static void applyEffect13(ImageView imageView) {
        apply(imageView, rotate(1, 120f));
    }

    /** Colours turned about the blue axis. */
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, rotate(2, 200f));
    }

    /** Red monochrome. */
    public static void applyEffect15(ImageView imageView) {
        apply(imageView, saturation(0f), scale(1.3f, 0.75f, 0.75f));
    }

    /** Blue monochrome. */
    public static void applyEffect16(ImageView imageView) {
        apply(imageView, saturation(0f), scale(0.75f, 0.9f, 1.3f));
    }

    /** Red, green and blue swapped round. */
    public static void applyEffect17(ImageView imageView) {
        // Each row picks one source channel: the new red is the old blue, the new green is the old
        // red, and the new blue is the old green.
        apply(imageView, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Sunset. */
    public static void applyEffect18(ImageView imageView) {
        // Warms the picture first, then raises contrast on the warmed values.
        apply(imageView, scale(1.3f, 1.05f, 0.7f), contrast(1.2f, 0f));
    }
}
