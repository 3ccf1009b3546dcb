/*
 * Decides how a reactive piece of geometry responds to an incoming hit. The entity overload copies
 * the relevant fields into Payload and Geometry records and calls the record overload. That
 * overload checks each reaction on its own, so one hit can yield several; for example, a sundering
 * knockback on a kinetic exploding reactor gives MOVE and EXPLODE.
 */
import java.util.EnumSet;

final class SemanticGeometryReactionService {
    enum Reaction { MOVE, EXPLODE, CONTROL_PULSE, VIRAL_PULSE }

    record Payload(boolean sunder, boolean slow, boolean stun, boolean viral,
            double knockback) {
    }

    record Geometry(boolean reactor, boolean explodeOnSunder,
            boolean controlOnSlow, boolean controlOnStun,
            boolean pulseOnViral, boolean moveOnKnockback, boolean kineticBody,
            boolean alreadyExploded, int controlTimer, int viralTimer) {
    }

    private SemanticGeometryReactionService() {
    }

    static EnumSet<Reaction> reactions(SemanticActionEntity source,
            SemanticActionEntity target) {
        if (source == null || target == null) {
            return EnumSet.noneOf(Reaction.class);
        }
        // Slow counts as present when slowStrength is above 0, and explodeOnSunder also requires
        // allowsSunder, so targets that allowsSunder refuses never explode.
        return reactions(new Payload(source.appliesSunder, source.slowStrength > 0,
                source.appliesStun, source.appliesViral, source.knockbackStrength),
                new Geometry(target.geometryReactor, target.geometryExplodesOnSunder
                        && PlayerGeometryShatterService.allowsSunder(target),
                        target.geometryControlsOnSlow,
                        target.geometryControlsOnStun, target.geometryPulsesOnViral,
                        target.geometryMovesOnKnockback, target.kineticBody,
                        target.shattered, target.geometryControlTimer,
                        target.geometryViralTimer));
    }

    static EnumSet<Reaction> reactions(Payload payload, Geometry target) {
        EnumSet<Reaction> reactions = EnumSet.noneOf(Reaction.class);
        // A null input, or a target that is not a reactor, yields an empty set.
        if (payload == null || target == null || !target.reactor()) {
            return reactions;
        }
        if (payload.knockback() > 0 && target.moveOnKnockback()
                && target.kineticBody()) {
            reactions.add(Reaction.MOVE);
        }
        if (payload.sunder() && target.explodeOnSunder() && !target.alreadyExploded()) {
            reactions.add(Reaction.EXPLODE);
        }
        // A positive control timer blocks the control pulse whether the trigger was slow or stun;
        // the viral pulse checks its own timer.
        if (target.controlTimer() <= 0
                && ((payload.slow() && target.controlOnSlow())
                        || (payload.stun() && target.controlOnStun()))) {
            reactions.add(Reaction.CONTROL_PULSE);
        }
        if (payload.viral() && target.pulseOnViral()
                && target.viralTimer() <= 0) {
            reactions.add(Reaction.VIRAL_PULSE);
        }
        return reactions;
    }
}
