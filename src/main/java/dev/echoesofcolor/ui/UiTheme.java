/*
 * Holds one static text scale shared by the whole interface. scaledFont multiplies a font's size
 * by it: at scale 1.5, a 12pt font comes back at 18pt.
 */
package dev.echoesofcolor.ui;

import java.awt.Font;

/** Interface-wide text scale, applied to fonts through {@link #scaledFont(Font)}. */
public final class UiTheme {
    private static double textScale = 1.0;

    private UiTheme() {}

    public static double textScale() {
        return textScale;
    }

    public static void setTextScale(double scale) {
        textScale = scale;
    }

    public static Font scaledFont(Font font) {
        return font.deriveFont((float) (font.getSize2D() * textScale));
    }
}
