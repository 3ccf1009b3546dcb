/*
 * Covers three parts of shatterable geometry. PlayerGeometryShatterService prepares eligible solid
 * entities as shatterable and copies their recipe to other entities.
 * SemanticGeometryShatterRecipe.resolve, always called here with scale 5, picks trigger, payload,
 * commands, action id and damage from a target and its parent. SemanticGeometryReactionService
 * lists the reactions a hit or payload triggers on geometry. wall builds a solid entity with the
 * given damage, and prepared runs prepare on an entity and returns that same entity.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import org.junit.jupiter.api.Test;

final class GeometryShatterTest {
    /**
     * One CREATE_FIELD command list used as an entity's own shatter commands. Tests check it by
     * reference, not by equality.
     */
    private static final List<ActionRuntimeCommand> OWN = List.of(new ActionRuntimeCommand(0, 1,
            ActionRuntimeCommand.Type.CREATE_FIELD, "FIELD", "own", 1, "", "", "own", "", List.of(), Map.of()));

    private static SemanticActionEntity wall(double damage) {
        var entity = new SemanticActionEntity();
        entity.solidBody = true;
        entity.damage = damage;
        return entity;
    }

    private static SemanticActionEntity prepared(SemanticActionEntity entity) {
        PlayerGeometryShatterService.prepare(entity);
        return entity;
    }

    private static double fallback(SemanticActionEntity entity, SemanticActionEntity parent, double scale) {
        return PlayerGeometryShatterService.fallbackDamage(entity, parent, scale);
    }

    private static SemanticGeometryShatterRecipe.Resolved resolve(SemanticActionEntity target,
            SemanticActionEntity parent) {
        return SemanticGeometryShatterRecipe.resolve(target, parent, 5);
    }

    @Test
    void preparedRecipeCopiesAndResolves() {
        var wall = prepared(wall(10));
        wall.sourcePlayerId = "p1";
        // prepare marks an eligible wall as a reactor that explodes on sunder and is removed on
        // shatter.
        assertTrue(wall.geometryReactor && wall.geometryExplodesOnSunder && wall.removeOnShatter);
        var copy = new SemanticActionEntity();
        PlayerGeometryShatterService.copyRecipe(copy, wall, 0.5);
        // The copy gets the default trigger and payload, the source player id and the remove flag.
        assertEquals("shattered|shatterFragment|p1|true", copy.shatterTrigger + "|" + copy.shatterPayloadId
                + "|" + copy.sourcePlayerId + "|" + copy.removeOnShatter);
        // 1.7 is 0.5 of the wall's 3.4, and 3.4 is 0.34 of damage 10.
        assertEquals(1.7, copy.shatterDamage, 1e-9);
        var resolved = resolve(copy, wall);
        // The resolved recipe shares the wall's command list by reference and keeps the copy's
        // damage.
        assertTrue(resolved.available() && resolved.commands() == wall.shatterCommands);
        assertEquals(1.7, resolved.damage(), 1e-9);
    }

    @Test
    void fallbackIsAThirdOfDamageOnlyForBlankTriggers() {
        var wall = prepared(wall(10));
        // With the default trigger, scale 2 gives 3.4 and scale 20 gives 6.8, which is 0.34 of 20.
        assertEquals(3.4, fallback(wall, wall(10), 2), 1e-9);
        assertEquals(6.8, fallback(wall, wall(10), 20), 1e-9);
        // Negative damage is prepared to zero shatter damage.
        assertEquals(0.0, prepared(wall(-5)).shatterDamage);
        var own = wall(10);
        own.shatterTrigger = "own";
        own.shatterCommands = OWN;
        prepared(own);
        // With its own trigger and commands, the entity stays a reactor, keeps both and gets no
        // shatter damage. Its fallback then returns the scale, 2.
        assertTrue(own.geometryReactor && own.removeOnShatter && own.shatterCommands == OWN);
        assertEquals(0.0, own.shatterDamage);
        assertEquals(2.0, fallback(own, wall(10), 2));
    }

    @Test
    void ineligibleEntitiesStayUnprepared() {
        // Each lambda breaks eligibility one way. The i < 3 assertion below relies on this order:
        // only hostile, projectile and non-solid entities still allow sunder.
        List<Consumer<SemanticActionEntity>> breakers = List.of(x -> x.hostileToPlayer = true,
                x -> x.kind = SemanticActionEntity.Kind.PROJECTILE, x -> x.solidBody = false,
                x -> x.semanticMinion = true, x -> x.mobilePayloadHost = true, x -> x.targetTurret = true,
                x -> x.worldObjectAwakened = true, x -> x.runtimeGroup = "worldGeometry",
                x -> x.runtimeGroup = "worldMechanism");
        for (int i = 0; i < breakers.size(); i++) {
            var entity = wall(10);
            breakers.get(i).accept(entity);
            prepared(entity);
            assertFalse(PlayerGeometryShatterService.eligible(entity) || entity.geometryReactor);
            assertEquals(i < 3, PlayerGeometryShatterService.allowsSunder(entity));
        }
        // A null entity is neither eligible nor sunderable.
        assertFalse(PlayerGeometryShatterService.eligible(null) || PlayerGeometryShatterService.allowsSunder(null));
    }

    @Test
    void resolveOrdersDamageAndPrefersTargetText() {
        // With no target, the damage is the scale, 5.
        assertEquals(5.0, resolve(null, wall(8)).damage());
        var parent = wall(8);
        parent.actionId = "pAct";
        parent.shatterCommands = OWN;
        parent.shatterTrigger = "pTrig";
        parent.shatterPayloadId = "pPay";
        var target = new SemanticActionEntity();
        target.actionId = "tAct";
        target.shatterTrigger = "tTrig";
        target.shatterPayloadId = "tPay";
        var borrowed = resolve(target, parent);
        // Trigger and payload come from the target, while action id and commands come from the
        // parent. With no shatter damage set anywhere, the parent's damage 8 is used.
        assertTrue(borrowed.available() && borrowed.commands() == OWN);
        assertEquals("tTrig|tPay|pAct|8.0",
                borrowed.trigger() + "|" + borrowed.payloadId() + "|" + borrowed.actionId() + "|" + borrowed.damage());
        parent.shatterDamage = 3;
        // Damage order is target shatter damage, then parent shatter damage, then parent damage. A
        // blank target trigger falls back to the parent's.
        assertEquals(3.0, resolve(target, parent).damage());
        target.shatterDamage = 2;
        target.shatterTrigger = "";
        assertEquals("pTrig|2.0", resolve(target, parent).trigger() + "|" + resolve(target, parent).damage());

        var own = prepared(wall(10));
        own.shatterDamage = 0;
        // A prepared target with zero shatter damage resolves to 0.34 of the parent's damage 8,
        // trigger "shattered" and an empty action id.
        assertEquals(8 * 0.34, resolve(own, parent).damage(), 1e-9);
        assertEquals("shattered|", resolve(own, parent).trigger() + "|" + resolve(own, parent).actionId());
        own.shatterCommands = OWN;
        // Once the prepared target has its own commands, the damage becomes the scale, 5.
        assertEquals(5.0, resolve(own, parent).damage());
        own.shatterTrigger = " ";
        // A blank trigger with no parent resolves to nothing available.
        assertFalse(resolve(own, null).available());
    }

    /**
     * Geometry that is a reactor, explodes on sunder and pulses control when slowed.
     */
    private static SemanticActionEntity reactor() {
        var entity = new SemanticActionEntity();
        entity.geometryReactor = entity.geometryExplodesOnSunder = entity.geometryControlsOnSlow = true;
        return entity;
    }

    private static String react(SemanticActionEntity hit, SemanticActionEntity target) {
        return SemanticGeometryReactionService.reactions(hit, target).toString();
    }

    @Test
    void entityHitReactsOncePerRule() {
        var hit = new SemanticActionEntity();
        hit.appliesSunder = true;
        hit.slowStrength = 0.2;
        var target = reactor();
        // A hit with sunder and slow gives EXPLODE then CONTROL_PULSE. A running control timer
        // together with the shattered state leaves no reaction.
        assertEquals("[EXPLODE, CONTROL_PULSE]", react(hit, target));
        target.geometryControlTimer = 1;
        target.shattered = true;
        assertEquals("[]", react(hit, target));
        var minion = reactor();
        minion.semanticMinion = true;
        // A minion reactor still pulses control but does not explode.
        assertEquals("[CONTROL_PULSE]", react(hit, minion));
    }

    /**
     * Payload with both sunder flags set as given and strength 3, against geometry that varies in
     * reactor, kinetic, control timer and viral timer, with every other flag set.
     */
    private static String react(boolean sunder, boolean reactor, boolean kinetic, int control, int viral) {
        return SemanticGeometryReactionService.reactions(new SemanticGeometryReactionService.Payload(
                sunder, sunder, true, true, 3), new SemanticGeometryReactionService.Geometry(
                reactor, true, true, true, true, true, kinetic, false, control, viral)).toString();
    }

    @Test
    void payloadReactionsNeedReactorFlagsAndTimers() {
        // Every case below keeps this order. Without a reactor nothing happens, without kinetic
        // there is no MOVE, nonzero timers drop both pulses, and without sunder there is no
        // EXPLODE.
        assertEquals("[MOVE, EXPLODE, CONTROL_PULSE, VIRAL_PULSE]", react(true, true, true, 0, 0));
        assertEquals("[]", react(true, false, true, 0, 0));
        assertEquals("[EXPLODE, CONTROL_PULSE, VIRAL_PULSE]", react(true, true, false, 0, 0));
        assertEquals("[MOVE, EXPLODE]", react(true, true, true, 2, 1));
        assertEquals("[MOVE, CONTROL_PULSE, VIRAL_PULSE]", react(false, true, true, 0, 0));
    }
}
