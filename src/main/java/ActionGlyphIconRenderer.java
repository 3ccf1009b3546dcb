/*
 * Draws a small glyph badge: a rounded outline in the caller's accent colour, with the glyph
 * name's first letter centred inside in upper case and light ink. A null or blank name gets the
 * outline only.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Locale;

/** Draws glyph icons: an accent outline holding the glyph name's first letter. */
final class ActionGlyphIconRenderer {
    private static final Color INK = new Color(238, 235, 248);

    private ActionGlyphIconRenderer() {
    }

    static void drawTooltipGlyph(Graphics2D graphics, Rectangle bounds, String glyphName, Color accent) {
        // Works on a copy, so the colour, stroke and font set here never reach the caller's
        // graphics; the finally disposes it even on the early return.
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.setColor(accent);
            g.setStroke(new BasicStroke(2f));
            // The one-pixel inset keeps the 2-pixel stroke inside the bounds.
            g.drawRoundRect(bounds.x + 1, bounds.y + 1, bounds.width - 2, bounds.height - 2, 8, 8);
            if (glyphName == null || glyphName.isBlank()) {
                return;
            }
            String name = glyphName.strip();
            // offsetByCodePoints takes one whole code point, so a leading surrogate pair is not
            // split.
            String letter = name.substring(0, name.offsetByCodePoints(0, 1)).toUpperCase(Locale.ROOT);
            // The font is three fifths of the height; 20-pixel bounds give size 12.
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(1, bounds.height * 3 / 5)));
            FontMetrics metrics = g.getFontMetrics();
            g.setColor(INK);
            // Centres horizontally by the letter's advance width, then vertically by the line
            // height, adding the ascent to reach the baseline.
            g.drawString(letter, bounds.x + (bounds.width - metrics.stringWidth(letter)) / 2,
                    bounds.y + (bounds.height - metrics.getHeight()) / 2 + metrics.getAscent());
        } finally {
            g.dispose();
        }
    }
}
