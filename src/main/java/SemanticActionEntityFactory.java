/*
 * Builds live entities from compiled commands. createAll walks the commands in order and maps each
 * spawning type to an entity kind. It then makes count copies, each with its damage fields set to
 * the context damage times the command's multiplier parameters. Movement, state and payload
 * commands produce nothing. createTurretProjectiles makes a single projectile from an existing
 * turret entity, copying its ids, position, side and owner and scaling its stored turret damage.
 */
import java.util.ArrayList;
import java.util.List;

/** Turns compiled action commands into the entities they spawn. */
final class SemanticActionEntityFactory {
    /** The action being built and the damage that its multipliers scale. */
    record Context(String actionId, double damage) {
    }

    private SemanticActionEntityFactory() {
    }

    /** One entity per count of each spawning command; movement, state and payload commands make none. */
    static List<SemanticActionEntity> createAll(List<ActionRuntimeCommand> commands, Context context) {
        List<SemanticActionEntity> entities = new ArrayList<>();
        for (ActionRuntimeCommand command : commands) {
            // A null kind marks a command that spawns nothing, and it is skipped.
            SemanticActionEntity.Kind kind = kind(command.type);
            if (kind == null) {
                continue;
            }
            // Each pass builds a separate entity with identical fields, so a count of 3 adds three
            // equal entities.
            for (int index = 0; index < command.count; index++) {
                entities.add(create(command, kind, context));
            }
        }
        return entities;
    }

    /** One shot from the turret toward the target, or none when the entity has no turret damage. */
    static List<SemanticActionEntity> createTurretProjectiles(SemanticActionEntity turret, double targetX,
            double targetY, double scale) {
        // Zero or negative turret damage fires nothing and returns an immutable empty list.
        if (turret.targetTurretDamage <= 0) {
            return List.of();
        }
        SemanticActionEntity shot = new SemanticActionEntity();
        shot.kind = SemanticActionEntity.Kind.PROJECTILE;
        shot.actionId = turret.actionId;
        shot.componentId = turret.componentId;
        shot.x = turret.x;
        shot.y = turret.y;
        // targetTurretDamage already includes the context damage from create, so scale multiplies
        // on top: context damage 10 with a 1.5 parameter stores 15, and scale 2 gives a shot of
        // 30.
        shot.damage = turret.targetTurretDamage * scale;
        shot.hostileToPlayer = turret.hostileToPlayer;
        shot.sourcePlayerId = turret.sourcePlayerId;
        return List.of(shot);
    }

    private static SemanticActionEntity create(ActionRuntimeCommand command, SemanticActionEntity.Kind kind,
            Context context) {
        SemanticActionEntity entity = new SemanticActionEntity();
        entity.kind = kind;
        entity.componentId = command.componentId;
        // The action id comes from the context rather than the command, so every entity of one
        // build shares it.
        entity.actionId = context.actionId();
        // Multipliers default to 0, so a command without a damage key makes a zero-damage entity;
        // damage 1.2 on context damage 20 gives 24.
        entity.damage = context.damage() * command.doubleParameter("damage", 0);
        // Frame intervals are copied as they are and never scaled by the context damage.
        entity.tickInterval = command.intParameter("tickInterval", 0);
        entity.tetherDamage = context.damage() * command.doubleParameter("tetherDamage", 0);
        entity.tetherBossDamage = context.damage() * command.doubleParameter("tetherBossDamage", 0);
        entity.graphPulseDamage = context.damage() * command.doubleParameter("graphPulseDamage", 0);
        entity.graphPulseEvery = command.intParameter("graphPulseEvery", 0);
        entity.targetTurretDamage = context.damage() * command.doubleParameter("targetTurretDamage", 0);
        entity.projectileBlockPulseDamage = context.damage() * command.doubleParameter("projectileBlockPulseDamage", 0);
        return entity;
    }

    private static SemanticActionEntity.Kind kind(ActionRuntimeCommand.Type type) {
        return switch (type) {
            case SPAWN_PROJECTILE -> SemanticActionEntity.Kind.PROJECTILE;
            case CREATE_HITBOX -> SemanticActionEntity.Kind.HITBOX;
            case CREATE_FIELD -> SemanticActionEntity.Kind.FIELD;
            case CREATE_TRAP -> SemanticActionEntity.Kind.TRAP;
            case CREATE_SUMMON -> SemanticActionEntity.Kind.SUMMON;
            // Non-spawning types return null instead of throwing, which createAll relies on to
            // skip them.
            default -> null;
        };
    }
}
