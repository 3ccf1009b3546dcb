import java.util.List;

/**
 * A glyph etched into an action. Each semantic is a key or a key=value pair, such as
 * "status.apply=sunder" or "area.convert=minion".
 */
final class ActionGlyphAttachment {
    final String name;
    private final List<String> semantics;

    ActionGlyphAttachment(String name, List<String> semantics) {
        this.name = name;
        this.semantics = List.copyOf(semantics);
    }

    List<String> semantics() {
        return semantics;
    }

    static List<ActionGlyphAttachment> fromActiveSkill(ActiveSkill skill) {
        return skill.glyphs();
    }
}
