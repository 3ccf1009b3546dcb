/*
 * Tags numbers in tooltip text with inline <v> and <g> markers, then measures, wraps, truncates
 * and draws that tagged text with Java2D. The parser runs() splits tagged text into styled runs,
 * and plain, width, draw and wrap all build on it, with font() mapping each run's style to a
 * derived font. value and damage produce one tagged span whose style depends on whether a number
 * differs from a comparison value. Tags don't nest: any closing tag returns to plain style.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

final class TooltipValueText {
    static final int PLAIN = 0;
    static final int VALUE = 1;
    static final int GAIN = 2;

    /**
     * Matches an optional sign, digits and an optional decimal part not preceded by a letter or
     * digit, so "x2" stays untouched while "-3.5" is tagged whole.
     */
    private static final Pattern NUMBERS = Pattern.compile("(?<![a-zA-Z0-9])[-+]?\\d+(?:\\.\\d+)?");

    private TooltipValueText() {}

    static String emphasizeNumbers(String text) {
        // Text already holding a tag is returned as is so spans are never tagged twice; "Deals 12
        // damage" becomes "Deals <v>12</v> damage".
        return hasValues(text) ? text : NUMBERS.matcher(text).replaceAll(result -> tag(result.group(), VALUE));
    }

    static String fit(String text, FontMetrics metrics, int width) {
        if (width(text, metrics) <= width) return text;
        String ellipsis = "…";
        // The first wrapped line at the width minus the ellipsis is kept; wrap always returns at
        // least one line, so getFirst has an element.
        String line = wrap(text, metrics, Math.max(1, width - metrics.stringWidth(ellipsis))).getFirst();
        return line + ellipsis;
    }

    static String value(double value, double other) {
        return span(String.format(Locale.ROOT, "%.1f", value), value, other);
    }

    static String damage(double value, double other) {
        return span(damageNumber(value), value, other);
    }

    static String damageNumber(double value) {
        // Positive values below 1 show "<1" instead of rounding to 0; 0.4 gives "<1" and 2.5 gives
        // "3".
        return value > 0 && value < 1 ? "<1" : Long.toString(Math.round(value));
    }

    private static String span(String text, double value, double other) {
        // Any difference in either direction beyond the tolerance counts as GAIN, so value 5.0
        // against 4.0 gives "<g>5.0</g>".
        int style = Math.abs(value - other) > 0.00001 ? GAIN : VALUE;
        return tag(text, style);
    }

    private static String tag(String text, int style) {
        String tag = style == GAIN ? "g" : "v";
        return "<" + tag + ">" + text + "</" + tag + ">";
    }

    static boolean hasValues(String text) {
        return text.contains("<v>") || text.contains("<g>");
    }

    /**
     * Scans one char at a time; at each tag the pending text is flushed with the current style, so
     * empty runs are never added, and a "<" that starts no tag stays literal text.
     */
    static List<Run> runs(String text) {
        List<Run> result = new ArrayList<>();
        int style = PLAIN;
        int start = 0;
        for (int index = 0; index < text.length(); ) {
            String found = null;
            for (String tag : List.of("<v>", "</v>", "<g>", "</g>")) {
                if (text.startsWith(tag, index)) {
                    found = tag;
                    break;
                }
            }
            if (found == null) {
                index++;
                continue;
            }
            if (index > start) result.add(new Run(text.substring(start, index), style));
            style = found.equals("<v>") ? VALUE : found.equals("<g>") ? GAIN : PLAIN;
            index += found.length();
            start = index;
        }
        if (start < text.length()) result.add(new Run(text.substring(start), style));
        return result;
    }

    static String plain(String text) {
        StringBuilder plain = new StringBuilder();
        for (Run run : runs(text)) plain.append(run.text());
        return plain.toString();
    }

    static Font font(Font body, int style) {
        // VALUE becomes bold and GAIN bold italic, both derived from the body font.
        return style == PLAIN ? body : body.deriveFont(style == GAIN ? Font.BOLD | Font.ITALIC : Font.BOLD);
    }

    static int width(String text, FontMetrics metrics) {
        double width = 0;
        for (Run run : runs(text)) {
            width += font(metrics.getFont(), run.style())
                .getStringBounds(run.text(), metrics.getFontRenderContext()).getWidth();
        }
        // Run widths are summed fractionally and rounded up once, so the result never falls short
        // of the measured total.
        return (int) Math.ceil(width);
    }

    static void draw(Graphics2D graphics, String text, int x, int y) {
        String value = plain(text);
        // With no visible text there is nothing to lay out, so drawing is skipped.
        if (value.isEmpty()) return;
        AttributedString attributed = new AttributedString(value);
        int start = 0;
        for (Run run : runs(text)) {
            int end = start + run.text().length();
            // Offsets align because the plain text is exactly the runs joined in order; styled
            // runs are also underlined.
            attributed.addAttribute(TextAttribute.FONT, font(graphics.getFont(), run.style()), start, end);
            if (run.style() != PLAIN) {
                attributed.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, start, end);
            }
            start = end;
        }
        graphics.drawString(attributed.getIterator(), x, y);
    }

    static List<String> wrap(String text, FontMetrics metrics, int width) {
        List<Run> characters = new ArrayList<>();
        for (Run part : runs(text)) {
            // Each code point becomes its own run, keeping its style so it can be measured alone
            // and lines can break between any two characters.
            part.text().codePoints().forEach(codePoint -> characters.add(
                new Run(new String(Character.toChars(codePoint)), part.style())));
        }
        List<String> lines = new ArrayList<>();
        int start = 0;
        while (start < characters.size()) {
            int end = start;
            double lineWidth = 0;
            int breakAt = -1;
            for (; end < characters.size(); end++) {
                Run character = characters.get(end);
                double characterWidth = font(metrics.getFont(), character.style())
                    .getStringBounds(character.text(), metrics.getFontRenderContext()).getWidth();
                // A line always takes at least one character, even one wider than the width, which
                // is clamped to at least 1.
                if (end > start && lineWidth + characterWidth > Math.max(1, width)) break;
                lineWidth += characterWidth;
                if (character.text().isBlank()) breakAt = end;
            }
            // Breaks at the last blank only when the line overflowed on a non-blank. The blank
            // then starts the next line and is skipped.
            if (end < characters.size() && breakAt > start && !characters.get(end).text().isBlank()) end = breakAt;
            StringBuilder line = new StringBuilder();
            int style = PLAIN;
            for (int index = start; index < end; index++) {
                Run character = characters.get(index);
                if (character.style() != style) {
                    // Tags are rebuilt per line, closing the previous style before opening the
                    // next.
                    line.append(close(style)).append(open(character.style()));
                    style = character.style();
                }
                line.append(character.text());
            }
            // Each line closes its last style so every line parses on its own.
            line.append(close(style));
            lines.add(line.toString());
            // Blanks at the break are dropped before the next line starts.
            start = end;
            while (start < characters.size() && characters.get(start).text().isBlank()) start++;
        }
        // Empty or all-blank input yields a single empty line.
        return lines.isEmpty() ? List.of("") : List.copyOf(lines);
    }

    private static String open(int style) {
        return style == VALUE ? "<v>" : style == GAIN ? "<g>" : "";
    }

    private static String close(int style) {
        return style == VALUE ? "</v>" : style == GAIN ? "</g>" : "";
    }

    record Run(String text, int style) {}
}
