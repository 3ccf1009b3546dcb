/*
 * Owns every live semantic action entity. An EntityStore holds them under EntityIds, and side
 * lists index them by kind and by flags so other code can walk only the projectiles, fields, traps
 * and so on. Entities added between beginUpdate and endUpdate wait in pendingEntities until
 * flushPending, so the active store and its indexes do not change during an update. Each add first
 * passes through prepare and the budget service. unregister, cancelEncounter and clear undo the
 * indexes, counters and budget together.
 */
import dev.echoesofcolor.simulation.EntityId;
import dev.echoesofcolor.simulation.EntityLifecycleJournal;
import dev.echoesofcolor.simulation.EntityStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

final class SemanticEntityRuntime {
    /**
     * Used both when the store is built and as an XOR mask in resetEntitySession, so a reset with
     * seed 0 gives the same session seed as a fresh runtime.
     */
    private static final long INITIAL_ENTITY_SESSION_SEED = 0x53454D414E544943L;
    /**
     * Through this Identity the store reads and writes each entity's own entityId field, so an
     * entity's id lives on the entity itself.
     */
    private final EntityStore<SemanticActionEntity> activeEntities = new EntityStore<SemanticActionEntity>(
            INITIAL_ENTITY_SESSION_SEED, new EntityStore.Identity<>() {
                @Override
                public EntityId id(SemanticActionEntity value) {
                    return value.entityId;
                }

                @Override
                public void assign(SemanticActionEntity value, EntityId id) {
                    value.entityId = id;
                }
            }, SemanticActionEntity::replicationFingerprint);
    private final List<SemanticActionEntity> pendingEntities = new ArrayList<>();
    private final List<SemanticActionEntity> projectiles = new ArrayList<>();
    private final List<SemanticActionEntity> fields = new ArrayList<>();
    private final List<SemanticActionEntity> traps = new ArrayList<>();
    private final List<SemanticActionEntity> absorbingStates = new ArrayList<>();
    private final List<SemanticActionEntity> reactiveGeometries = new ArrayList<>();
    private final List<SemanticActionEntity> kineticBodies = new ArrayList<>();
    private final List<SemanticActionEntity> interactableGeometries = new ArrayList<>();
    private final List<SemanticActionEntity> spatialLinks = new ArrayList<>();
    private final List<SemanticActionEntity> turretNetworkMembers = new ArrayList<>();
    private final Predicate<SemanticActionEntity> starterKeystoneClassifier;
    private final Predicate<SemanticActionEntity> reactiveGeometryClassifier;
    private final SemanticEntityBudgetService budgetService = new SemanticEntityBudgetService();
    private int starterKeystoneCount;
    private int pendingStarterKeystoneCount;
    private int reactiveGeometryCount;
    private boolean updating;

    SemanticEntityRuntime(Predicate<SemanticActionEntity> starterKeystoneClassifier,
            Predicate<SemanticActionEntity> reactiveGeometryClassifier) {
        this.starterKeystoneClassifier = starterKeystoneClassifier;
        this.reactiveGeometryClassifier = reactiveGeometryClassifier;
    }

    List<SemanticActionEntity> activeEntities() {
        // Returns the store itself, not a copy. Removing entities through it skips the side
        // indexes and counters, which remove(iterator, entity) keeps in step.
        return activeEntities;
    }

    void resetEntitySession(long seed) {
        clear();
        // clear runs first, so flags, indexes and budget are emptied before the store starts its
        // new session.
        activeEntities.resetSession(seed ^ INITIAL_ENTITY_SESSION_SEED);
    }

    void beginEntityTick(long tick) {
        activeEntities.beginTick(tick);
    }

    void captureEntityChanges() {
        activeEntities.captureChanges();
    }

    EntityLifecycleJournal lifecycleJournal() {
        return activeEntities.journal();
    }

    SemanticActionEntity entity(EntityId id) {
        return activeEntities.find(id);
    }

    List<SemanticActionEntity> pendingEntities() {
        return pendingEntities;
    }

    List<SemanticActionEntity> projectiles() {
        return projectiles;
    }

    List<SemanticActionEntity> fields() {
        return fields;
    }

    List<SemanticActionEntity> traps() {
        return traps;
    }

    List<SemanticActionEntity> absorbingStates() {
        return absorbingStates;
    }

    List<SemanticActionEntity> reactiveGeometries() {
        return reactiveGeometries;
    }

    List<SemanticActionEntity> kineticBodies() {
        return kineticBodies;
    }

    List<SemanticActionEntity> interactableGeometries() {
        return interactableGeometries;
    }

    List<SemanticActionEntity> spatialLinks() {
        return spatialLinks;
    }

    List<SemanticActionEntity> turretNetworkMembers() {
        return turretNetworkMembers;
    }

    /**
     * Opens the window in which add queues entities instead of indexing them, and starts a fresh
     * budget tick.
     */
    void beginUpdate() {
        updating = true;
        budgetService.beginTick();
    }

    void endUpdate() {
        updating = false;
    }

    void add(SemanticActionEntity entity) {
        // prepare runs before admission, so the budget judges the entity with the flags prepare
        // has set.
        PlayerGeometryShatterService.prepare(entity);
        // The runtime leaves a rejected entity untouched: it is not flagged, queued or indexed.
        if (!budgetService.admit(entity, updating)) {
            return;
        }
        entity.runtimeRegistered = true;
        // While updating, a queued keystone counts in the pending counter, so starterKeystoneCount
        // reflects it at once, but it joins no index until flushPending.
        if (updating) {
            pendingEntities.add(entity);
            if (starterKeystoneClassifier.test(entity)) {
                pendingStarterKeystoneCount++;
            }
            return;
        }
        addActive(entity);
    }

    void addAll(List<SemanticActionEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        for (SemanticActionEntity entity : entities) {
            add(entity);
        }
    }

    /**
     * addActive counts keystones again, so the pending counter is zeroed to avoid counting them
     * twice. updating is left as it is.
     */
    void flushPending() {
        for (SemanticActionEntity entity : pendingEntities) {
            addActive(entity);
        }
        pendingEntities.clear();
        pendingStarterKeystoneCount = 0;
    }

    /**
     * Both lists are cleared so hazards spawned during the current update are cancelled as well.
     * Cancelled hazards leave every index and give their budget room back.
     */
    void cancelEncounter(Boss boss) {
        // Active hazards get the full unregister. Queued hazards were never indexed, so only their
        // flag, budget entry and pending keystone count are undone.
        BossEncounterState.clearHazards(boss, activeEntities).forEach(this::unregister);
        for (SemanticActionEntity entity : BossEncounterState.clearHazards(boss, pendingEntities)) {
            entity.runtimeRegistered = false;
            budgetService.unregister(entity);
            if (starterKeystoneClassifier.test(entity)) {
                pendingStarterKeystoneCount--;
            }
        }
    }

    /**
     * iterator.remove drops the entity from the collection being walked, and unregister then takes
     * it out of every index, counter and budget entry.
     */
    void remove(Iterator<SemanticActionEntity> iterator, SemanticActionEntity entity) {
        iterator.remove();
        unregister(entity);
    }

    void clear() {
        // Flags are cleared before the lists are emptied, because afterwards the entities can no
        // longer be reached from here.
        for (SemanticActionEntity entity : activeEntities) {
            entity.runtimeRegistered = false;
        }
        for (SemanticActionEntity entity : pendingEntities) {
            entity.runtimeRegistered = false;
        }
        activeEntities.clear();
        pendingEntities.clear();
        projectiles.clear();
        fields.clear();
        traps.clear();
        absorbingStates.clear();
        reactiveGeometries.clear();
        kineticBodies.clear();
        interactableGeometries.clear();
        spatialLinks.clear();
        turretNetworkMembers.clear();
        starterKeystoneCount = 0;
        pendingStarterKeystoneCount = 0;
        reactiveGeometryCount = 0;
        updating = false;
        budgetService.clear();
    }

    /**
     * Includes queued keystones, so a caller reading this mid-update also sees entities that are
     * not yet flushed.
     */
    int starterKeystoneCount() {
        return starterKeystoneCount + pendingStarterKeystoneCount;
    }

    int reactiveGeometryCount() {
        return reactiveGeometryCount;
    }

    int entityCount(SemanticActionEntity.Kind kind) {
        return budgetService.kindCount(kind);
    }

    int entityCount(SemanticActionEntity.Kind kind, boolean hostile) {
        return budgetService.kindCount(kind, hostile);
    }

    long rejectedEntityCount() {
        return budgetService.rejectedCount();
    }

    private void addActive(SemanticActionEntity entity) {
        // An entity may enter several indexes; for example, a projectile with absorbsIncomingHit
        // goes into both projectiles and absorbingStates.
        activeEntities.add(entity);
        if (entity.kind == SemanticActionEntity.Kind.PROJECTILE) {
            projectiles.add(entity);
        }
        if (entity.kind == SemanticActionEntity.Kind.FIELD) {
            fields.add(entity);
        }
        if (entity.kind == SemanticActionEntity.Kind.TRAP) {
            traps.add(entity);
        }
        if (entity.absorbsIncomingHit) {
            absorbingStates.add(entity);
        }
        if (starterKeystoneClassifier.test(entity)) {
            starterKeystoneCount++;
        }
        if (reactiveGeometryClassifier.test(entity)) {
            reactiveGeometryCount++;
            reactiveGeometries.add(entity);
        }
        if (entity.kineticBody) {
            kineticBodies.add(entity);
        }
        if (SemanticGeometryImpactService.isInteractableGeometry(entity)) {
            interactableGeometries.add(entity);
        }
        if (entity.spatialLink) {
            spatialLinks.add(entity);
        }
        // Only entities with a nonblank network id and a positive turretNetworkMaxActive join the
        // network list.
        if (!entity.turretNetworkId.isBlank() && entity.turretNetworkMaxActive > 0) {
            turretNetworkMembers.add(entity);
        }
    }

    /**
     * Each List.remove scans its list and drops one occurrence; an entity that is in none of the
     * lists changes nothing there.
     */
    private void unregister(SemanticActionEntity entity) {
        entity.runtimeRegistered = false;
        budgetService.unregister(entity);
        projectiles.remove(entity);
        fields.remove(entity);
        traps.remove(entity);
        absorbingStates.remove(entity);
        reactiveGeometries.remove(entity);
        kineticBodies.remove(entity);
        interactableGeometries.remove(entity);
        spatialLinks.remove(entity);
        turretNetworkMembers.remove(entity);
        // The classifiers are asked again here, so the counts stay right only if they answer as
        // they did in addActive. The floor at zero stops an unmatched removal from making a count
        // negative.
        if (starterKeystoneClassifier.test(entity)) {
            starterKeystoneCount = Math.max(0, starterKeystoneCount - 1);
        }
        if (reactiveGeometryClassifier.test(entity)) {
            reactiveGeometryCount = Math.max(0, reactiveGeometryCount - 1);
        }
    }
}
