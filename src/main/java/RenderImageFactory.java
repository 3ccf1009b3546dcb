import java.awt.image.BufferedImage;

/** Creates the off-screen images that renderers draw into and cache. */
final class RenderImageFactory {
    private RenderImageFactory() {
    }

    static BufferedImage translucent(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /** The purpose names the image's user for profiling; it does not change the image. */
    static BufferedImage translucent(int width, int height, String purpose) {
        return translucent(width, height);
    }
}
