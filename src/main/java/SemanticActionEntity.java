import dev.echoesofcolor.simulation.EntityId;

import java.util.List;
import java.util.Objects;

/** A live entity created by an action: a projectile, hitbox, field, trap or summon, and its flags. */
final class SemanticActionEntity {
    enum Kind { PROJECTILE, HITBOX, FIELD, TRAP, SUMMON }

    EntityId entityId;
    boolean runtimeRegistered;
    Kind kind = Kind.HITBOX;
    String actionId = "";
    String componentId = "";
    String runtimeGroup = "";
    double x;
    double y;
    double damage;
    /** Frames between damage pulses; 0 hits once. */
    int tickInterval;
    boolean hostileToPlayer;
    /** The boss that spawned this entity, or null. */
    Boss spawnedBy;

    boolean solidBody;
    boolean kineticBody;
    boolean geometryReactor;
    boolean semanticMinion;
    boolean mobilePayloadHost;
    boolean targetTurret;
    boolean worldObjectAwakened;
    boolean absorbsIncomingHit;
    boolean spatialLink;
    String turretNetworkId = "";
    int turretNetworkMaxActive;

    boolean geometryExplodesOnSunder;
    boolean removeOnShatter;
    boolean shattered;
    String shatterTrigger = "";
    String shatterPayloadId = "";
    List<ActionRuntimeCommand> shatterCommands = List.of();
    double shatterDamage;
    String sourcePlayerId = "";

    boolean appliesSunder;
    double slowStrength;
    boolean appliesStun;
    boolean appliesViral;
    double knockbackStrength;
    boolean geometryControlsOnSlow;
    boolean geometryControlsOnStun;
    boolean geometryPulsesOnViral;
    boolean geometryMovesOnKnockback;
    int geometryControlTimer;
    int geometryViralTimer;

    double tetherDamage;
    double tetherBossDamage;
    double graphPulseDamage;
    /** Frames between graph pulses. */
    int graphPulseEvery;
    double targetTurretDamage;
    double projectileBlockPulseDamage;

    /** A hash of the state that is replicated: kind, position, damage and whether it shattered. */
    long replicationFingerprint() {
        return Objects.hash(kind, x, y, damage, shattered);
    }
}
