/*
 * Exercises SemanticEntityRuntime, the registry for spawned action entities. The tests cover what
 * add indexes by kind and flag, how adds made after beginUpdate wait in a pending list until
 * flushPending, budget rejections, clear, seeded entity ids, iterator-based removal with its
 * lifecycle journal, and dropping everything one boss spawned. The runtime counts entities whose
 * componentId is "key" toward starterKeystoneCount, and is also given a reader of each entity's
 * geometryReactor. Each test starts from a fresh runtime.
 */
import static org.junit.jupiter.api.Assertions.*;

import dev.echoesofcolor.simulation.EntityLifecycleJournal.Entry;
import dev.echoesofcolor.simulation.EntityLifecycleJournal.Event;
import java.util.List;
import java.util.function.Consumer;
import org.junit.jupiter.api.Test;

final class SemanticEntityRuntimeTest {
    private static final SemanticActionEntity.Kind SHOT = SemanticActionEntity.Kind.PROJECTILE,
            FIELD = SemanticActionEntity.Kind.FIELD, TRAP = SemanticActionEntity.Kind.TRAP,
            HIT = SemanticActionEntity.Kind.HITBOX, SUMMON = SemanticActionEntity.Kind.SUMMON;
    private final SemanticEntityRuntime rt =
            new SemanticEntityRuntime(e -> "key".equals(e.componentId), e -> e.geometryReactor);

    /**
     * setup runs before add, so the flags are already in place when the runtime indexes the
     * entity.
     */
    private SemanticActionEntity add(SemanticActionEntity.Kind kind, Consumer<SemanticActionEntity> setup) {
        var entity = new SemanticActionEntity();
        entity.kind = kind;
        setup.accept(entity);
        rt.add(entity);
        return entity;
    }

    private SemanticActionEntity add(SemanticActionEntity.Kind kind) {
        return add(kind, x -> { });
    }

    @Test
    void addIndexesByKindAndFlags() {
        var shot = add(SHOT);
        var trap = add(TRAP, x -> x.hostileToPlayer = true);
        var absorbing = add(SUMMON, x -> x.absorbsIncomingHit = true);
        var kinetic = add(HIT, x -> x.kineticBody = x.hostileToPlayer = true);
        var solid = add(HIT, x -> x.solidBody = true);
        var solidShot = add(SHOT, x -> x.solidBody = true);
        var link = add(FIELD, x -> x.spatialLink = true);
        var turret = add(SUMMON, x -> turret(x, "net", 2));
        add(SUMMON, x -> turret(x, " ", 2));
        add(SUMMON, x -> turret(x, "net", 0));
        // A solid projectile is listed only as a projectile, not among the interactable or
        // reactive geometries.
        assertEquals(List.of(shot, solidShot), rt.projectiles());
        assertEquals(List.of(link), rt.fields());
        assertEquals(List.of(trap), rt.traps());
        assertEquals(1, rt.entityCount(TRAP, true) - rt.entityCount(TRAP, false));
        assertEquals(List.of(absorbing), rt.absorbingStates());
        assertEquals(List.of(kinetic), rt.kineticBodies());
        // A kinetic hitbox and a solid hitbox are both interactable, but only the solid one is
        // reactive.
        assertEquals(List.of(kinetic, solid), rt.interactableGeometries());
        assertEquals(List.of(solid), rt.reactiveGeometries());
        assertEquals(1, rt.reactiveGeometryCount());
        assertEquals(List.of(link), rt.spatialLinks());
        // Only the member with a non-blank network id and a positive active cap joins the turret
        // network.
        assertEquals(List.of(turret), rt.turretNetworkMembers());
    }

    private static void turret(SemanticActionEntity entity, String network, int max) {
        entity.turretNetworkId = network;
        entity.turretNetworkMaxActive = max;
    }

    @Test
    void updateAddsWaitForFlushKeystonesCountOnce() {
        var before = add(SUMMON, x -> x.componentId = "key");
        rt.beginUpdate();
        var late = add(SHOT, x -> x.componentId = "key");
        // After beginUpdate a new entity waits in the pending list and is absent from the kind
        // indexes, yet it already counts as a keystone.
        assertEquals(List.of(late), rt.pendingEntities());
        assertEquals(List.of(before), rt.activeEntities());
        assertEquals(List.of(), rt.projectiles());
        assertEquals(2, rt.starterKeystoneCount());
        rt.endUpdate();
        // After endUpdate, flushPending appends the pending entity to the active list and indexes
        // it, and the keystone total stays at 2 rather than counting it twice.
        rt.flushPending();
        assertEquals(List.of(), rt.pendingEntities());
        assertEquals(List.of(before, late), rt.activeEntities());
        assertEquals(List.of(late), rt.projectiles());
        assertEquals(2, rt.starterKeystoneCount());
    }

    @Test
    void budgetRejectsOverKindAndTickCaps() {
        int kindCap = SemanticEntityBudgetService.MAX_PER_KIND;
        for (int i = 0; i < kindCap; i++) {
            add(SHOT);
        }
        // The first shot past MAX_PER_KIND is refused, stays unregistered and raises the rejection
        // count, while the index keeps exactly the cap.
        assertFalse(add(SHOT).runtimeRegistered);
        assertEquals(1, rt.rejectedEntityCount());
        assertEquals(kindCap, rt.projectiles().size());
        rt.beginUpdate();
        for (int i = 0; i < SemanticEntityBudgetService.MAX_ADMISSIONS_PER_TICK; i++) {
            add(HIT);
        }
        // A field is refused once the tick's admission cap is used up, even though no field exists
        // yet; a new beginUpdate opens a fresh allowance.
        assertFalse(add(FIELD).runtimeRegistered);
        assertEquals(2, rt.rejectedEntityCount());
        rt.beginUpdate();
        assertTrue(add(FIELD).runtimeRegistered);
    }

    @Test
    void clearEmptiesAllAndEndsUpdate() {
        var active = add(SHOT, x -> x.componentId = "key");
        rt.beginUpdate();
        var pending = add(TRAP);
        rt.clear();
        // clear unregisters both active and pending entities and zeroes the keystone and per-kind
        // counts.
        assertFalse(active.runtimeRegistered || pending.runtimeRegistered);
        assertTrue(rt.activeEntities().isEmpty() && rt.pendingEntities().isEmpty() && rt.projectiles().isEmpty());
        assertEquals(0, rt.starterKeystoneCount() + rt.entityCount(SHOT));
        // The next add goes straight into the indexes, which shows clear also ended the update.
        var later = add(TRAP);
        assertEquals(List.of(later), rt.traps());
    }

    @Test
    void sameSeedGivesSameIdsAfterReset() {
        var first = add(FIELD).entityId;
        // resetEntitySession empties the active list. The same seed yields the same id sequence,
        // and seed 0 reproduces the ids of a freshly built runtime.
        rt.resetEntitySession(7);
        assertEquals(List.of(), rt.activeEntities());
        var seven = add(FIELD).entityId;
        add(FIELD);
        rt.resetEntitySession(7);
        assertEquals(seven, add(FIELD).entityId);
        assertNotEquals(first, seven);
        rt.resetEntitySession(0);
        assertEquals(first, add(FIELD).entityId);
    }

    @Test
    void removalUnregistersAndJournalsAtTick() {
        // Journal entries carry the tick set by beginEntityTick and are recorded when
        // captureEntityChanges runs.
        rt.beginEntityTick(7);
        var moved = add(FIELD);
        var gone = add(HIT, x -> {
            x.componentId = "key";
            x.kineticBody = x.absorbsIncomingHit = true;
        });
        rt.captureEntityChanges();
        rt.beginEntityTick(8);
        moved.x = 5;
        var it = rt.activeEntities().iterator();
        it.next();
        // remove is given the live iterator positioned on the second entity; that entity leaves
        // the active list and every index and count.
        rt.remove(it, it.next());
        rt.captureEntityChanges();
        assertEquals(List.of(moved), rt.activeEntities());
        assertFalse(gone.runtimeRegistered);
        assertTrue(rt.kineticBodies().isEmpty() && rt.absorbingStates().isEmpty()
                && rt.reactiveGeometries().isEmpty() && rt.interactableGeometries().isEmpty());
        assertEquals(0, rt.starterKeystoneCount() + rt.reactiveGeometryCount() + rt.entityCount(HIT));
        // Changing x between captures logs CHANGED for the moved entity, and the removed one logs
        // REMOVED, both at tick 8.
        assertEquals(List.of(new Entry(7, moved.entityId, Event.SPAWNED), new Entry(7, gone.entityId, Event.SPAWNED),
                new Entry(8, moved.entityId, Event.CHANGED), new Entry(8, gone.entityId, Event.REMOVED)),
                rt.lifecycleJournal().entries());
    }

    @Test
    void cancelEncounterDropsBossEntities() {
        var boss = new Boss();
        var hazard = add(FIELD, x -> x.spawnedBy = boss);
        var other = add(FIELD, x -> x.spawnedBy = new Boss());
        rt.beginUpdate();
        add(SHOT, x -> {
            x.spawnedBy = boss;
            x.componentId = "key";
        });
        var late = add(SHOT);
        // cancelEncounter drops each active and pending entity spawned by this boss. A field from
        // another boss and an unrelated pending shot stay, and the boss shot's keystone no longer
        // counts.
        rt.cancelEncounter(boss);
        assertEquals(List.of(other), rt.activeEntities());
        assertEquals(List.of(late), rt.pendingEntities());
        assertEquals(List.of(other), rt.fields());
        assertFalse(hazard.runtimeRegistered);
        assertEquals(List.of(1, 1, 0), List.of(rt.entityCount(FIELD), rt.entityCount(SHOT), rt.starterKeystoneCount()));
    }
}
