/*
 * Works out which shatter recipe a target uses: its own commands if it has any, otherwise its
 * parent's. Trigger, payload id and action id are taken from the target first. available reports
 * whether the result has commands and a nonblank trigger to run.
 */
import java.util.List;

final class SemanticGeometryShatterRecipe {
    record Resolved(String actionId, List<ActionRuntimeCommand> commands,
            String trigger, String payloadId, double damage) {
        boolean available() {
            return commands != null && !commands.isEmpty() && trigger != null && !trigger.isBlank();
        }
    }

    private SemanticGeometryShatterRecipe() {
    }

    static Resolved resolve(SemanticActionEntity target,
            SemanticActionEntity parent, double fallbackDamage) {
        if (target == null) {
            return new Resolved("", List.of(), "", "", fallbackDamage);
        }
        boolean targetRecipe = target.shatterCommands != null
                && !target.shatterCommands.isEmpty();
        // With no recipe of its own and no parent, the target is its own source, which gives empty
        // commands.
        SemanticActionEntity source = targetRecipe ? target
                : parent != null ? parent : target;
        List<ActionRuntimeCommand> commands = source.shatterCommands == null
                ? List.of() : source.shatterCommands;
        String trigger = firstText(target.shatterTrigger, source.shatterTrigger);
        String payloadId = firstText(target.shatterPayloadId,
                source.shatterPayloadId);
        String actionId = targetRecipe ? target.actionId
                : firstText(source.actionId, target.actionId);
        // Damage is chosen in this order: the target's own positive shatterDamage, then
        // PlayerGeometryShatterService.fallbackDamage when the target has its own recipe, then the
        // source's positive value, and otherwise max(fallback, parent damage). For example, when
        // all shatter damages are zero, parent damage 5 with fallback 2 gives 5.
        double damage = target.shatterDamage > 0 ? target.shatterDamage
                : targetRecipe
                        ? PlayerGeometryShatterService.fallbackDamage(target,
                                parent, fallbackDamage)
                        : source.shatterDamage > 0 ? source.shatterDamage
                                : Math.max(fallbackDamage,
                                        parent == null ? 0.0 : parent.damage);
        return new Resolved(actionId, commands, trigger, payloadId, damage);
    }

    private static String firstText(String first, String second) {
        return first == null || first.isBlank() ? second == null
                ? "" : second : first;
    }
}
