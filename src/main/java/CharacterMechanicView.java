/*
 * Draws a scrollable character panel into a clipped rectangle: Shape and Color resource bars, a
 * joined stat line, a grid of cards, a list of actions with glyph icons, and a controls hint at
 * the end. Each draw stores the snapshot and viewport, and records the rectangle of every framed
 * card and action as a numbered target. indexAt, move, scroll and inspection then answer input
 * against that last layout, so they depend on draw having run first. The scroll offset is shared:
 * input methods change it, and draw applies it and clamps it to the measured content height.
 */
import dev.echoesofcolor.render.RenderQualityHints;
import dev.echoesofcolor.ui.UiTheme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class CharacterMechanicView {
    /**
     * The inspection text is never drawn here; inspection(index) returns it for a card.
     */
    record Card(String title, String headline, String body, String inspection) { }
    record Action(String title, String budget, String state, List<String> glyphs, boolean unlocked) { }
    record Snapshot(String identity, String mechanics, double shape, double maxShape, double color, double maxColor,
                    List<String> primaryStats, List<Card> cards, List<Action> actions) { }
    /**
     * Focus indices run 0 to cards-1 for cards, then continue for actions in order.
     */
    record Target(Rectangle bounds, int index) { }
    private final List<Target> targets = new ArrayList<>();
    /**
     * scroll is a downward pixel offset subtracted from every content y, and contentHeight is the
     * total height measured in the last draw.
     */
    private int scroll; private int focus; private int contentHeight; private Rectangle viewport = new Rectangle();
    private static final Color PAPER = new Color(23, 24, 39), INSET = new Color(34, 36, 58),
            INK = new Color(238, 235, 248), QUIET = new Color(187, 179, 207), EDGE = new Color(93, 81, 123),
            GOLD = new Color(230, 207, 139);

    private static Font font(int size, boolean bold) {
        return UiTheme.scaledFont(new Font("Segoe UI", bold ? Font.BOLD : Font.PLAIN, size));
    }

    void draw(Graphics2D g, Rectangle area, Snapshot snapshot, Color accent) {
        // Targets are rebuilt on every draw, so hit-testing and focus moves only see the current
        // layout.
        this.snapshot = snapshot; viewport = new Rectangle(area); targets.clear();
        // Clip, colour, stroke and font changes happen on a copy, so the caller's graphics are
        // left untouched; the copy is disposed in finally.
        Graphics2D graphics = (Graphics2D) g.create();
        try {
            RenderQualityHints.apply(graphics);
            graphics.clip(area);
            graphics.setColor(PAPER);
            graphics.fillRect(area.x, area.y, area.width, area.height);
            // Content starts 18 px below the top minus scroll. The width subtracts 48, which
            // leaves 18 px on the left and room for the scrollbar on the right.
            int sideGap = 18, gap = 24, margin = 48; int x = area.x + sideGap, y = area.y + 18 - scroll;
            int width = Math.max(1, area.width - margin);
            double wide = 600.0 * UiTheme.textScale();
            // When the area is wide enough, both bars sit side by side. For example, width 700
            // gives columns of (700-24)/2 = 338, and y advances past the taller of the two.
            if (width >= wide) { int columnWidth = (width - gap) / 2; y = Math.max(resource(graphics, Text.t("character.mechanic.shape"), snapshot.shape, snapshot.maxShape, x, y, columnWidth, accent),
                    resource(graphics, Text.t("character.mechanic.color"), snapshot.color, snapshot.maxColor, x + columnWidth + gap, y, columnWidth, new Color(143, 213, 233))) + 6; }
            else { y = resource(graphics, Text.t("character.mechanic.shape"), snapshot.shape, snapshot.maxShape, x, y, width, accent);
                y = resource(graphics, Text.t("character.mechanic.color"), snapshot.color, snapshot.maxColor, x, y, width, new Color(143, 213, 233)) + 6; }
            y = text(graphics, String.join("   /   ", snapshot.primaryStats), x, y, width, font(13, true), INK) + 18;
            // At width 700 with two columns, each card is (700-12)/2 = 344 px wide.
            int columns = width >= 640.0 * UiTheme.textScale() ? 2 : 1, cardGap = 12, cardWidth = (width - cardGap * (columns - 1)) / columns;
            for (int start = 0; start < snapshot.cards.size(); start += columns) {
                int rowHeight = 0;
                for (int i = start; i < Math.min(start + columns, snapshot.cards.size()); i++) {
                    Card card = snapshot.cards.get(i);
                    // Heights are measured before drawing so every card in a row shares the
                    // tallest height. The 48 covers 14 top padding, two 8 px gaps and 18 below the
                    // body.
                    rowHeight = Math.max(rowHeight, 48 + height(graphics, card.title, cardWidth - 32, font(13, true))
                            + height(graphics, card.headline, cardWidth - 32, font(22, true)) + height(graphics, card.body, cardWidth - 32, font(14, false)));
                }
                for (int i = start; i < Math.min(start + columns, snapshot.cards.size()); i++) {
                    Card card = snapshot.cards.get(i); Rectangle bounds = new Rectangle(x + (i - start) * (cardWidth + cardGap), y, cardWidth, rowHeight); frame(graphics, bounds, i, accent);
                    int cy = bounds.y + 14; cy = text(graphics, card.title, bounds.x + 16, cy, cardWidth - 32, font(13, true), QUIET) + 8;
                    cy = text(graphics, card.headline, bounds.x + 16, cy, cardWidth - 32, font(22, true), INK) + 8;
                    text(graphics, card.body, bounds.x + 16, cy, cardWidth - 32, font(14, false), QUIET);
                }
                y += rowHeight + cardGap;
            }
            y += 8; y = text(graphics, Text.t("character.mechanic.actions"), x, y, width, font(16, true), GOLD) + 8;
            y = text(graphics, Text.t("character.mechanic.sustainHelp"), x, y, width, font(13, false), QUIET) + 12;
            for (int i = 0; i < snapshot.actions.size(); i++) {
                Action action = snapshot.actions.get(i); int glyphSize = (int) Math.ceil(38.0 * UiTheme.textScale());
                // One glyph column fits each 160 px of inner width, clamped to 1–4; width 700
                // gives 668/160 = 4.
                int glyphColumns = Math.max(1, Math.min(4, (width - 32) / 160));
                // Ceiling division: 5 glyphs in 4 columns need 2 rows.
                int glyphRows = (action.glyphs.size() + glyphColumns - 1) / glyphColumns;
                // The 40 covers 12 top padding, the 5, 4 and 8 px gaps between the texts, and 11
                // at the bottom.
                int actionHeight = 40 + height(graphics, action.title, width - 32, font(15, true)) + height(graphics, action.budget, width - 32, font(14, false))
                        + height(graphics, action.state, width - 32, font(13, false)) + glyphRows * (glyphSize + 6);
                // Action frames continue the focus indices after the cards.
                Rectangle bounds = new Rectangle(x, y, width, actionHeight); frame(graphics, bounds, snapshot.cards.size() + i, accent);
                int cy = y + 12; cy = text(graphics, action.title, x + 16, cy, width - 32, font(15, true), action.unlocked ? INK : QUIET) + 5;
                cy = text(graphics, action.budget, x + 16, cy, width - 32, font(14, false), INK) + 4;
                int glyphY = text(graphics, action.state, x + 16, cy, width - 32, font(13, false), QUIET) + 8;
                int glyphColumnWidth = (width - 32) / glyphColumns;
                for (int glyphIndex = 0; glyphIndex < action.glyphs.size(); glyphIndex++) {
                    int glyphX = x + 16 + (glyphIndex % glyphColumns) * glyphColumnWidth;
                    int glyphRowY = glyphY + (glyphIndex / glyphColumns) * (glyphSize + 6);
                    ActionGlyphIconRenderer.drawTooltipGlyph(graphics, new Rectangle(glyphX, glyphRowY, 26, 26), action.glyphs.get(glyphIndex), accent);
                    text(graphics, action.glyphs.get(glyphIndex), glyphX + 32, glyphRowY + 3, glyphColumnWidth - 38, font(12, false), INK);
                }
                y += actionHeight + 10;
            }
            // Adding scroll and subtracting area.y turns the final drawn y back into height
            // measured from the top of the unscrolled content.
            contentHeight = text(graphics, Text.t("character.mechanic.controls"), x, y + 6, width, font(12, false), QUIET) + 18 + scroll - area.y;
            // The clamp only affects the next draw, because this frame was already laid out with
            // the old offset.
            int maxScroll = Math.max(0, contentHeight - area.height); scroll = Math.min(scroll, maxScroll);
            // The thumb is sized by the visible fraction, with a minimum of 24. For an area of 400
            // and content of 800, the thumb is 200 and its top sits at (400-200)*scroll/maxScroll.
            if (maxScroll > 0) { int thumb = Math.max(24, area.height * area.height / contentHeight); graphics.setColor(EDGE); graphics.fillRoundRect(area.x + area.width - 10, area.y, 5, area.height, 4, 4); graphics.setColor(accent); graphics.fillRoundRect(area.x + area.width - 10, area.y + (area.height - thumb) * scroll / maxScroll, 5, thumb, 4, 4); }
        } finally { graphics.dispose(); }
    }
    /**
     * The target is added before painting, so the target list follows drawing order. The focused
     * frame gets the accent colour and a 2 px stroke.
     */
    private void frame(Graphics2D g, Rectangle rect, int index, Color accent) { targets.add(new Target(rect, index)); g.setColor(INSET); g.fillRoundRect(rect.x, rect.y, rect.width, rect.height, 10, 10); g.setColor(index == focus ? accent : EDGE); g.setStroke(new BasicStroke(index == focus ? 2f : 1f)); g.drawRoundRect(rect.x, rect.y, rect.width - 1, rect.height - 1, 10, 10); }
    /**
     * The fill fraction is clamped to 0–1, and a max below 1 is treated as 1 so a zero max cannot
     * divide by zero. For example, value 30 of 120 on width 300 fills 75 px. The result is the y
     * below the 6 px bar plus 14.
     */
    private static int resource(Graphics2D g, String label, double value, double max, int x, int y, int width, Color color) { y = text(g, Text.f("character.mechanic.resource", label, number(value), number(max)), x, y, width, font(14, true), INK) + 5; g.setColor(INSET); g.fillRoundRect(x, y, width, 6, 6, 6); g.setColor(color); int fill = (int) (width * Math.max(0, Math.min(1, value / Math.max(1, max)))); g.fillRoundRect(x, y, fill, 6, 6, 6); return y + 20; }
    /**
     * This must match how text advances: wrapped lines times (font height + 3).
     */
    private static int height(Graphics2D g, String value, int width, Font font) { g.setFont(font); return TooltipValueText.wrap(value, g.getFontMetrics(), width).size() * (g.getFontMetrics().getHeight() + 3); }
    /**
     * Each wrapped line is drawn at its baseline, y + ascent. The method returns the y just below
     * the last line.
     */
    private static int text(Graphics2D g, String value, int x, int y, int width, Font font, Color color) { g.setFont(font); g.setColor(color); FontMetrics metrics = g.getFontMetrics(); for (String line : TooltipValueText.wrap(value, metrics, width)) { TooltipValueText.draw(g, line, x, y + metrics.getAscent()); y += metrics.getHeight() + 3; } return y; }
    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the default locale; 12.345 becomes
     * "12.3".
     */
    static String number(double value) { return String.format(Locale.ROOT, "%.1f", value); }
    /**
     * Points outside the viewport return -1, so frames that overhang the clipped area cannot be
     * hit there.
     */
    int indexAt(int x, int y) { if (!viewport.contains(x, y)) return -1; return targets.stream().filter(t -> t.bounds.contains(x, y)).mapToInt(Target::index).findFirst().orElse(-1); }
    /**
     * move wraps focus modulo the target count, using at least 1 to avoid dividing by zero. It
     * then scrolls just enough to bring the focused frame's last-drawn bounds into the viewport.
     * select only clamps negative values to 0.
     */
    int focus() { return focus; } void select(int index) { focus = Math.max(0, index); } void move(int delta) { focus = Math.floorMod(focus + delta, Math.max(1, targets.size())); targets.stream().filter(t -> t.index == focus).findFirst().ifPresent(t -> { if (t.bounds.y < viewport.y) scroll += t.bounds.y - viewport.y; else if (t.bounds.y + t.bounds.height > viewport.y + viewport.height) scroll += t.bounds.y + t.bounds.height - viewport.y - viewport.height; scroll = Math.max(0, scroll); }); }
    /**
     * Outside the viewport this returns false and leaves scroll unchanged. Otherwise scroll stays
     * between 0 and contentHeight minus the viewport height.
     */
    boolean scroll(int x, int y, int amount) { if (!viewport.contains(x, y)) return false; scroll = Math.max(0, Math.min(Math.max(0, contentHeight - viewport.height), scroll + amount)); return true; }
    private Snapshot snapshot;
    /**
     * Returns null before the first draw and for action indices, which lie past the card range.
     */
    String inspection(int index) { return snapshot != null && index >= 0 && index < snapshot.cards.size() ? snapshot.cards.get(index).inspection : null; }
}
