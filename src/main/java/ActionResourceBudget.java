/**
 * The Shape an action costs against the player's pool: dps is the Shape drained per second,
 * shapeDrain the Shape one use drains, and cooldown is in frames at 60 per second.
 */
record ActionResourceBudget(double dps, double maxShape, double shapeDrain, int cooldown) {
    static ActionResourceBudget of(double dps, double maxShape, double shapeDrain, int cooldown) {
        return new ActionResourceBudget(dps, maxShape, shapeDrain, cooldown);
    }

    /** One use drains more than the whole pool. */
    boolean overCapacity() {
        return shapeDrain > maxShape;
    }

    /** One use plus a cooldown's worth of the per-second drain is more than the pool. */
    boolean unsustainable() {
        return shapeDrain + dps * cooldown / 60.0 > maxShape;
    }
}
