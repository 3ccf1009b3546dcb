/*
 * Turns a descriptor, which is newline-separated text whose lines may begin with "@card|kind|",
 * "@effect|", "@modchips|", "@keycap|" or "@detail|", into a card image and paints it into a
 * gallery area. card picks the width and builds a cache key, and the shared cache calls render
 * only on a miss. render works in two passes: it first lays each line out as a Block with a top
 * and a height, using a throwaway graphics for font metrics, then sizes the image from the final y
 * and paints every block. Glyph grids and schematics have their own layout and paint helpers, and
 * wrap does all text measuring. draw keeps the card inside the gallery and, when the card is too
 * tall, clips it and writes the last keycap line over the cut.
 */
import dev.echoesofcolor.cache.RenderCache;
import dev.echoesofcolor.render.RenderQualityHints;
import dev.echoesofcolor.ui.UiTheme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

final class MechanicCardRenderer {
    private static final Color PAPER = new Color(23, 24, 39);
    private static final Color INSET = new Color(34, 36, 58);
    private static final Color INK = new Color(238, 235, 248);
    private static final Color QUIET = new Color(181, 174, 203);
    private static final Color EDGE = new Color(93, 81, 123);
    private static final Color GOLD = new Color(230, 207, 139);
    private static final Color ICE = new Color(143, 213, 233);
    /**
     * Shared by all calls; because Key holds the descriptor, width, text scale, accessibility
     * version and accent, a change in any of them yields a separate cached image.
     */
    private static final RenderCache<Key, BufferedImage> CACHE = new RenderCache<>("mechanicCardRenderCache", 48, 12_000_000L);
    private MechanicCardRenderer() {}

    static boolean accepts(String descriptor) { return descriptor.contains("\n@card|identity|"); }

    /**
     * Uses a fixed accent, so the cached image can differ from the one draw gets, but the size is
     * the same because the accent does not affect layout.
     */
    static Rectangle measure(String descriptor, int maxWidth) {
        Card card = card(descriptor, maxWidth, new Color(204, 175, 234));
        return new Rectangle(0, 0, card.image.getWidth(), card.image.getHeight());
    }

    static Rectangle draw(Graphics2D graphics, String descriptor, int x, int y,
                          int galleryWidth, int galleryHeight, Color accent) {
        BufferedImage image = card(descriptor, galleryWidth, accent).image;
        // Shown height is capped at galleryHeight - 30 and is at least 1; a 500-pixel card in a
        // 400-pixel gallery shows 370 pixels.
        int height = Math.min(image.getHeight(), Math.max(1, galleryHeight - 30));
        int width = image.getWidth();
        // The left clamp wins when both bounds conflict; with galleryWidth 500 and width 462, any
        // x above 20 becomes 20.
        int drawX = Math.max(10, Math.min(galleryWidth - width - 18, x));
        int drawY = Math.max(10, Math.min(galleryHeight - height - 20, y));
        Rectangle bounds = new Rectangle(drawX, drawY, width, height);
        // A copy is drawn on so the clip, colour and font do not leak to the caller; it is
        // disposed in finally.
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.clip(bounds);
            g.drawImage(image, drawX, drawY, null);
            // Card is cut off at the bottom: cover the cut with the last keycap line.
            if (height < image.getHeight()) {
                g.setColor(PAPER);
                // Paints over the bottom 28 pixels, one pixel in from each side, so the border
                // stays visible.
                g.fillRect(drawX + 1, drawY + height - 29, width - 2, 28);
                g.setColor(QUIET);
                g.setFont(font(12));
                // reduce keeps the last keycap line; with none, footer is empty, and wrap's own
                // path returns one empty string, so getFirst has an element.
                String footer = descriptor.lines()
                        .filter(line -> line.startsWith("@keycap|"))
                        .reduce((first, second) -> second)
                        .orElse("");
                footer = footer.replace("@keycap|", "").replace('|', ' ');
                g.drawString(wrap(footer, g.getFontMetrics(), width - 40).getFirst(),
                        drawX + 20, drawY + height - 10);
            }
        } finally { g.dispose(); }
        return bounds;
    }

    private static Card card(String descriptor, int maxWidth, Color accent) {
        // Compact cards are 400 wide and others 462, capped at maxWidth - 28 and kept at least 1;
        // maxWidth 300 gives 272.
        int width = Math.max(1, Math.min(descriptor.contains("@card|style|compact")
                ? 400 : 462, maxWidth - 28));
        Key key = new Key(descriptor, width, UiTheme.textScale(),
                AccessibilitySettings.version(), accent.getRGB());
        // render builds a Card, but the cache stores only its image, so the result is wrapped
        // again.
        return new Card(CACHE.getOrCreate(key, () -> render(descriptor, width, accent).image));
    }

    private static Font font(int size) { return UiTheme.scaledFont(new Font("Segoe UI", Font.PLAIN, size)); }

    private static Card render(String descriptor, int width, Color accent) {
        // A 1x1 image serves only as a source of font metrics for the layout pass; it gets the
        // same quality hints as the drawing graphics.
        Graphics2D measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        RenderQualityHints.apply(measure);
        List<Block> blocks = new ArrayList<>();
        // y is the running bottom of laid-out content, starting below a 20-pixel top margin.
        int y = 20;
        String[] lines = descriptor.split("\n");
        boolean compact = descriptor.contains("@card|style|compact");
        for (int index = 0; index < lines.length; index++) {
            String source = lines[index];
            // The first line defaults to a title and later lines to body text; prefixed lines
            // below override the kind.
            String kind = index == 0 ? "title" : "body";
            String payload = source;
            if (source.startsWith("@card|")) {
                // Limit 3 keeps further pipes in the payload: "@card|label|A|B" gives kind "label"
                // and payload "A|B"; lines with fewer than three parts are skipped.
                String[] parts = source.split("\\|", 3);
                if (parts.length != 3) continue;
                kind = parts[1];
                payload = parts[2];
                // Style lines produce no block; compact was already read from the whole
                // descriptor.
                if (kind.equals("style")) continue;
                if (kind.equals("glyph")) {
                    // Consecutive glyph lines form one tile grid.
                    List<String> glyphs = new ArrayList<>();
                    glyphs.add(payload);
                    while (index + 1 < lines.length
                            && lines[index + 1].startsWith("@card|glyph|")) {
                        // Advancing index here makes the outer loop skip the glyph lines already
                        // consumed.
                        index++;
                        glyphs.add(lines[index].substring("@card|glyph|".length()));
                    }
                    // Tiles are laid out once here only to find the grid's bottom; the block
                    // stores glyph names, and painting recomputes the tiles with the image
                    // graphics.
                    int gridBottom = glyphTiles(measure, glyphs, width, y + 4).stream()
                            .mapToInt(tile -> tile.bounds.y + tile.bounds.height)
                            .max().orElse(y);
                    blocks.add(new Block("glyphGrid", "", List.copyOf(glyphs), font(12),
                            y + 4, gridBottom - y, 0));
                    y = gridBottom;
                    continue;
                }
                if (kind.equals("schematic")) {
                    FontMetrics metrics = measure.getFontMetrics(font(12));
                    // Reserves 102 pixels plus the caption lines wrapped at width - 60, which
                    // matches drawSchematic, whose bounds are width - 40 wide and whose caption
                    // wraps 20 narrower starting 98 below the top.
                    int schematicHeight = 102 + wrap(Text.t("skill.card.schematic"),
                            metrics, Math.max(1, width - 60)).size() * metrics.getHeight();
                    blocks.add(new Block(kind, payload, List.of(), font(12), y + 12,
                            schematicHeight, 0));
                    y += schematicHeight + 12;
                    continue;
                }
                // A label's kind depends on the next line: before an effect it becomes
                // "activation", and before mod chips or glyphs it becomes "glyphLabel".
                if (kind.equals("label") && index + 1 < lines.length
                        && lines[index + 1].startsWith("@effect|")) kind = "activation";
                else if (kind.equals("label") && index + 1 < lines.length
                        && (lines[index + 1].startsWith("@modchips|")
                        || lines[index + 1].startsWith("@card|glyph|"))) kind = "glyphLabel";
            } else if (source.startsWith("@effect|")) { kind = "effect"; payload = source.substring(8);
            } else if (source.startsWith("@modchips|")) { kind = "glyphs"; payload = source.substring(10).replace("|", " \u00b7 ");
            } else if (source.startsWith("@keycap|")) { kind = "footer"; payload = source.substring(8).replace("|", "  \u00b7  ");
            } else if (source.startsWith("@detail|")) { payload = source.substring(8);
            }
            // A blank payload adds no block and no vertical space.
            if (payload.isBlank()) continue;
            int normalTop = switch (kind) {
                case "activation", "label", "budget", "glyphLabel", "footer" -> 14;
                case "title", "effect", "glyphs" -> 0;
                default -> 5;
            };
            // Compact mode shrinks every gap above 5 to 9: a label's 14 becomes 9, while 0 and 5
            // stay.
            int top = y + (compact && normalTop > 5 ? 9 : normalTop);
            // Summary gets a 12-pixel gap even in compact mode.
            if (kind.equals("summary")) top = y + 12;
            int size = switch (kind) { case "title" -> 19; case "effect" -> 16; case "identity", "activation", "label", "glyphLabel", "footer" -> 12; default -> 14; };
            Font font = font(size);
            int indent = kind.equals("activation") || kind.equals("effect") || kind.equals("glyphLabel") || kind.equals("glyphs") ? 14 : 0;
            FontMetrics metrics = measure.getFontMetrics(font);
            // Text width loses the 20-pixel side margins and the indent on both sides: an effect
            // on a 462-wide card wraps at 462 - 40 - 28 = 394.
            List<String> wrapped = wrap(payload, metrics, Math.max(1, width - 40 - indent * 2 - (kind.equals("glyph") ? 48 : 0)));
            int lineHeight = metrics.getHeight() + 3;
            // Height is the wrapped line count times lineHeight plus padding: 10 for activation,
            // glyphLabel, budget and footer, and 14 for effect and glyphs.
            int bottom = wrapped.size() * lineHeight + (kind.equals("activation") || kind.equals("glyphLabel") ? 10 : kind.equals("effect") || kind.equals("glyphs") ? 14 : kind.equals("budget") || kind.equals("footer") ? 10 : 0);
            if (kind.equals("glyph")) bottom = Math.max(34, bottom + 8);
            blocks.add(new Block(kind, payload, wrapped, font, top, bottom, lineHeight));
            // The next block's top gap is measured from this block's bottom.
            y = top + bottom;
        }
        measure.dispose();
        // A 20-pixel bottom margin is added below the last block.
        BufferedImage image = RenderImageFactory.translucent(width, y + 20);
        Graphics2D g = image.createGraphics();
        RenderQualityHints.apply(g);
        g.setColor(PAPER); g.fillRoundRect(0, 0, width, image.getHeight(), 10, 10);
        g.setColor(EDGE); g.drawRoundRect(0, 0, width - 1, image.getHeight() - 1, 10, 10);
        // A 3-pixel accent strip runs along the top edge, inset 5 pixels on each side.
        g.setColor(accent); g.fillRect(5, 0, Math.max(0, width - 10), 3);
        for (Block block : blocks) {
            String kind = block.kind;
            if (kind.equals("glyphGrid")) {
                // The tile layout is rebuilt at the block's stored top, using the drawing
                // graphics' metrics.
                drawGlyphTiles(g, glyphTiles(g, block.lines, width, block.top), accent);
                continue;
            }
            if (kind.equals("schematic")) {
                drawSchematic(g, block.value, new Rectangle(20, block.top, width - 40,
                        block.height), accent);
                continue;
            }
            // Inset kinds get a band across the text area, and activation and effect also get a
            // 3-pixel accent bar on its left edge.
            boolean inset = kind.equals("activation") || kind.equals("effect") || kind.equals("glyphs") || kind.equals("glyph");
            if (inset) { g.setColor(INSET); g.fillRect(20, block.top, width - 40, block.height);
                if (kind.equals("activation") || kind.equals("effect")) { g.setColor(accent); g.fillRect(20, block.top, 3, block.height); }
            }
            if (kind.equals("budget") || kind.equals("footer")) { g.setColor(EDGE); g.drawLine(20, block.top, width - 20, block.top); }
            g.setFont(block.font);
            g.setColor(switch (kind) { case "title" -> GOLD; case "identity", "activation", "label", "glyphLabel", "footer" -> QUIET; case "glyphs" -> ICE; default -> INK; });
            // The same kinds that got 10 pixels of extra height have their first baseline moved
            // down by 10.
            int baseline = block.top + g.getFontMetrics().getAscent() + (kind.equals("activation") || kind.equals("glyphLabel") || kind.equals("budget") || kind.equals("footer") ? 10 : 0);
            if (kind.equals("glyph")) {
                ActionGlyphIconRenderer.drawTooltipGlyph(g, new Rectangle(29, block.top, 28, 28), block.value, accent);
                baseline += 5;
            }
            // Text starts 34 in for inset kinds, which is 14 inside the band, and 20 in otherwise.
            for (String line : block.lines) { TooltipValueText.draw(g, line, kind.equals("glyph") ? 64 : inset ? 34 : 20, baseline); baseline += block.lineHeight; }
        }
        g.dispose();
        return new Card(image);
    }

    private static List<GlyphTile> glyphTiles(Graphics2D g, List<String> glyphs,
                                              int width, int y) {
        // Columns are as many minimum-width tiles (ceil(80 x scale)) plus gaps as fit, clamped to
        // 1..4: available 422 at scale 1 gives 428 / 86 = 4 columns.
        int available = Math.max(1, width - 40), gap = 6, columns = Math.max(1,
                Math.min(4, (available + gap) / ((int) Math.ceil(80 * UiTheme.textScale()) + gap)));
        // With 4 columns in 422 pixels and three 6-pixel gaps, each tile is (422 - 18) / 4 = 101
        // wide.
        int tileWidth = Math.max(1, (available - gap * (columns - 1)) / columns);
        FontMetrics metrics = g.getFontMetrics(font(12));
        List<GlyphTile> result = new ArrayList<>();
        for (int start = 0; start < glyphs.size(); start += columns) {
            // Each row's height is that of its tallest tile: 40 for the icon area plus every
            // wrapped line at font height + 2.
            int rowHeight = 0;
            for (int index = start; index < Math.min(glyphs.size(), start + columns); index++) {
                rowHeight = Math.max(rowHeight, 40 + wrap(glyphs.get(index), metrics,
                        Math.max(1, tileWidth - 12)).size() * (metrics.getHeight() + 2));
            }
            // Every tile in a row shares rowHeight, so the borders line up; x steps by tileWidth +
            // gap per column.
            for (int index = start; index < Math.min(glyphs.size(), start + columns); index++) {
                result.add(new GlyphTile(glyphs.get(index), wrap(glyphs.get(index), metrics,
                        Math.max(1, tileWidth - 12)), new Rectangle(20 + (index - start)
                        * (tileWidth + gap), y, tileWidth, rowHeight)));
            }
            y += rowHeight + gap;
        }
        return result;
    }

    private static void drawGlyphTiles(Graphics2D g, List<GlyphTile> tiles, Color accent) {
        g.setFont(font(12));
        for (GlyphTile tile : tiles) {
            Rectangle bounds = tile.bounds;
            g.setColor(INSET); g.fillRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, 6, 6);
            g.setColor(EDGE); g.drawRoundRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1, 6, 6);
            // The 28-pixel icon is centred horizontally 5 below the tile top; text starts 36 below
            // the top, inside the 40 reserved in glyphTiles.
            ActionGlyphIconRenderer.drawTooltipGlyph(g, new Rectangle(bounds.x
                    + (bounds.width - 28) / 2, bounds.y + 5, 28, 28), tile.name, accent);
            g.setColor(INK);
            int baseline = bounds.y + 36 + g.getFontMetrics().getAscent();
            for (String line : tile.lines) {
                g.drawString(line, bounds.x + (bounds.width - g.getFontMetrics().stringWidth(line)) / 2, baseline);
                baseline += g.getFontMetrics().getHeight() + 2;
            }
        }
    }

    private static void drawSchematic(Graphics2D g, String descriptor, Rectangle bounds, Color accent) {
        g.setColor(INSET); g.fillRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, 6, 6);
        // The user sits at a quarter of the width and the target at three quarters, both on a row
        // 40 below the top.
        int user = bounds.x + bounds.width / 4, target = bounds.x + bounds.width * 3 / 4, center = bounds.y + 40;
        // The shape's centre follows the suffix: ":target" puts it on the target, ":ahead" halfway
        // between, and anything else on the user; with x 20 and width 422 that is 336, 230 or 125.
        int offset = descriptor.endsWith(":target") ? target : descriptor.endsWith(":ahead") ? (user + target) / 2 : user;
        g.setStroke(new BasicStroke(1.5f)); g.setColor(accent);
        if (descriptor.startsWith("CREATE_FIELD") || descriptor.startsWith("CREATE_TRAP")) g.drawOval(offset - 35, center - 27, 70, 54);
        else if (descriptor.startsWith("CREATE_SUMMON")) g.drawRect(offset - 23, center - 23, 46, 46);
        else if (descriptor.startsWith("SPAWN_PROJECTILE") || descriptor.startsWith("MOVE_ACTOR")
                || descriptor.startsWith("CREATE_HITBOX")) {
            // A shaft from the user to the target, then two short strokes forming the arrowhead.
            g.drawLine(user + 14, center, target - 10, center); g.drawLine(target - 10, center, target - 21, center - 7);
            g.drawLine(target - 10, center, target - 21, center + 7);
        } else {
            g.drawOval(user - 23, center - 23, 46, 46);
        }
        g.setColor(GOLD); g.fillOval(user - 6, center - 6, 12, 12);
        // PASSIVE descriptors skip the target marker and its label.
        if (!descriptor.startsWith("PASSIVE")) { g.setColor(ICE); g.drawOval(target - 5, center - 5, 10, 10); }
        g.setFont(font(12)); g.setColor(QUIET);
        String userLabel = Text.t("skill.card.you"), targetLabel = Text.t("skill.card.aim");
        g.drawString(userLabel, user - g.getFontMetrics().stringWidth(userLabel) / 2, bounds.y + 76);
        if (!descriptor.startsWith("PASSIVE")) g.drawString(targetLabel, target - g.getFontMetrics().stringWidth(targetLabel) / 2, bounds.y + 76);
        int y = bounds.y + 98;
        for (String line : wrap(Text.t("skill.card.schematic"), g.getFontMetrics(),
                Math.max(1, bounds.width - 20))) {
            g.drawString(line, bounds.x + 10, y);
            y += g.getFontMetrics().getHeight();
        }
    }

    /**
     * Text with embedded values is handed to TooltipValueText; other text is wrapped greedily word
     * by word.
     */
    private static List<String> wrap(String text, FontMetrics metrics, int width) {
        if (TooltipValueText.hasValues(text)) return TooltipValueText.wrap(text, metrics, width);
        List<String> lines = new ArrayList<>(); StringBuilder line = new StringBuilder();
        for (String word : text.split("\\s+")) {
            // A word that does not fit after a space starts a new line.
            if (!line.isEmpty() && metrics.stringWidth(line + " " + word) > width) { lines.add(line.toString()); line.setLength(0); }
            if (!line.isEmpty()) line.append(' ');
            // Words wider than the line are broken per code point.
            for (int codePoint : word.codePoints().toArray()) {
                String character = new String(Character.toChars(codePoint));
                // A character is still placed on an empty line even when it is wider than width,
                // so each line holds at least one code point.
                if (!line.isEmpty() && metrics.stringWidth(line + character) > width) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                line.append(character);
            }
        }
        // At least one line is returned; empty text yields a single empty string.
        if (!line.isEmpty() || lines.isEmpty()) lines.add(line.toString());
        return List.copyOf(lines);
    }
    /**
     * Record equality over every field makes any differing field a cache miss.
     */
    private record Key(String descriptor, int width, double scale, int accessibilityVersion, int accent) {}
    private record GlyphTile(String name, List<String> lines, Rectangle bounds) {}
    private record Card(BufferedImage image) {}
    /**
     * height includes the padding; lineHeight is 0 for glyph grids and schematics, which are
     * painted by their own helpers.
     */
    private record Block(String kind, String value, List<String> lines, Font font,
                        int top, int height, int lineHeight) {}
}
