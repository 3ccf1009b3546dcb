/*
 * Marks player-made semantic entities as shatterable geometry and gives a shared default recipe to
 * those that have none. SemanticEntityRuntime.add calls prepare on each incoming entity, and
 * copyRecipe passes a recipe on to a derived entity. fallbackDamage recognises the default recipe
 * by reference identity.
 */
import java.util.List;
import java.util.Map;

final class PlayerGeometryShatterService {
    /**
     * A single immutable shared instance: fallbackDamage compares against it with ==, and
     * copyRecipe assigns the same list, so copies are still recognised as the default.
     */
    private static final List<ActionRuntimeCommand> FALLBACK = List.of(new ActionRuntimeCommand(0, 36,
            ActionRuntimeCommand.Type.SPAWN_PROJECTILE, "PROJECTILE_EMITTER", "shatterFragment", 4, "target", "aim",
            "shattered", "", List.of(), Map.ofEntries(Map.entry("formation", "fan"), Map.entry("spread", "0.34"),
            Map.entry("speed", "7.2"), Map.entry("radius", "10"), Map.entry("spawnOffset", "0"),
            Map.entry("consumeOnHit", "true"), Map.entry("pierce", "1"), Map.entry("visualPrimitive", "DIAMOND"),
            Map.entry("material", "earthenShell"), Map.entry("visual", "shard"), Map.entry("particles", "plateFragments"),
            Map.entry("damage", "1.0"))));

    private PlayerGeometryShatterService() {
    }

    static boolean mapAuthored(SemanticActionEntity entity) {
        return entity != null && ("worldGeometry".equals(entity.runtimeGroup)
                || "worldMechanism".equals(entity.runtimeGroup));
    }

    static boolean eligible(SemanticActionEntity entity) {
        return entity != null && !entity.hostileToPlayer && allowsSunder(entity)
                && entity.kind != SemanticActionEntity.Kind.PROJECTILE
                && (entity.solidBody || entity.kineticBody || entity.geometryReactor);
    }

    static boolean allowsSunder(SemanticActionEntity entity) {
        // Refuses entities that are map-authored or flagged semanticMinion, mobilePayloadHost,
        // targetTurret or worldObjectAwakened; eligible adds further checks on top of this one.
        return entity != null && !mapAuthored(entity) && !entity.semanticMinion
                && !entity.mobilePayloadHost && !entity.targetTurret && !entity.worldObjectAwakened;
    }

    static void prepare(SemanticActionEntity entity) {
        if (!eligible(entity)) {
            return;
        }
        entity.geometryReactor = true;
        entity.geometryExplodesOnSunder = true;
        entity.removeOnShatter = true;
        // Only a blank trigger receives the default, so an authored recipe is kept. The default
        // damage is 34% of the entity's damage, so 10 gives 3.4, and negative damage clamps to 0.
        if (entity.shatterTrigger.isBlank()) {
            entity.shatterTrigger = "shattered";
            entity.shatterPayloadId = "shatterFragment";
            entity.shatterCommands = FALLBACK;
            entity.shatterDamage = Math.max(0.0, entity.damage * 0.34);
        }
    }

    static void copyRecipe(SemanticActionEntity target, SemanticActionEntity source, double scale) {
        target.shatterCommands = source.shatterCommands;
        target.shatterTrigger = source.shatterTrigger;
        target.shatterPayloadId = source.shatterPayloadId;
        target.shatterDamage = source.shatterDamage * scale;
        target.removeOnShatter = source.removeOnShatter;
        target.sourcePlayerId = source.sourcePlayerId;
    }

    static double fallbackDamage(SemanticActionEntity entity, SemanticActionEntity parent, double scale) {
        // Example: with the default recipe, scale 2 and parent damage 10, max(2, 10) * 0.34 = 3.4.
        // With any other recipe, scale is returned unchanged.
        return entity.shatterCommands == FALLBACK ? Math.max(scale, parent == null ? 0.0 : parent.damage) * 0.34 : scale;
    }
}
