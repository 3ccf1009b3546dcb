import java.util.List;

/** One active skill and the glyphs etched into it, in etching order. */
record ActiveSkill(List<ActionGlyphAttachment> glyphs) {
}
