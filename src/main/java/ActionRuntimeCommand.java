/*
 * Holds one step of a compiled action as plain fields: timing, what it spawns or changes,
 * component and payload ids, a repeat count, routing strings and glyphs. Numeric parameters arrive
 * as strings in a map. The typed getters parse them on demand and fall back to a default only when
 * the key is absent.
 */
import java.util.List;
import java.util.Map;

/** One step of a compiled action: what it creates or changes, when, how many, and its parameters. */
final class ActionRuntimeCommand {
    /**
     * The factory turns the first five types into entity kinds; MOVE_ACTOR, APPLY_STATE and
     * ATTACH_PAYLOAD spawn nothing there.
     */
    enum Type {
        SPAWN_PROJECTILE,
        CREATE_HITBOX,
        CREATE_FIELD,
        CREATE_TRAP,
        CREATE_SUMMON,
        MOVE_ACTOR,
        APPLY_STATE,
        ATTACH_PAYLOAD
    }

    final int delay;
    final int duration;
    final Type type;
    final String componentId;
    final String payloadId;
    /**
     * How many identical entities the factory makes from this command; zero or a negative count
     * makes none.
     */
    final int count;
    final String source;
    final String target;
    final String trigger;
    final String condition;
    private final List<ActionGlyphAttachment> glyphAttachments;
    private final Map<String, String> parameters;

    ActionRuntimeCommand(int delay, int duration, Type type, String componentId, String payloadId, int count,
            String source, String target, String trigger, String condition,
            List<ActionGlyphAttachment> glyphAttachments, Map<String, String> parameters) {
        this.delay = delay;
        this.duration = duration;
        this.type = type;
        this.componentId = componentId;
        this.payloadId = payloadId;
        this.count = count;
        this.source = source;
        this.target = target;
        this.trigger = trigger;
        this.condition = condition;
        // The list and map are stored as given rather than copied into new collections.
        this.glyphAttachments = glyphAttachments;
        this.parameters = parameters;
    }

    Map<String, String> parameters() {
        return parameters;
    }

    List<ActionGlyphAttachment> glyphAttachments() {
        return glyphAttachments;
    }

    /**
     * A present but malformed value throws NumberFormatException instead of using the fallback;
     * "1.2" gives 1.2.
     */
    double doubleParameter(String key, double fallback) {
        String value = parameters.get(key);
        return value == null ? fallback : Double.parseDouble(value);
    }

    /**
     * Integer.parseInt rejects decimals, so a value of "2.5" throws rather than rounding.
     */
    int intParameter(String key, int fallback) {
        String value = parameters.get(key);
        return value == null ? fallback : Integer.parseInt(value);
    }
}
