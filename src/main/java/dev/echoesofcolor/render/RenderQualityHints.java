/*
 * Turns on shape and text antialiasing for any Graphics2D passed in, so every surface that calls
 * apply before drawing gets the same smooth edges.
 */
package dev.echoesofcolor.render;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/** Rendering hints shared by every drawing surface. */
public final class RenderQualityHints {
    private RenderQualityHints() {}

    public static void apply(Graphics2D graphics) {
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }
}
