/*
 * Builds view objects for the character page. Four fixed mechanic cards come from a Stats record,
 * and each action summary gets status and detail text from a resource budget check. Labels come
 * from Text keys and numbers are formatted through TooltipValueText.
 */
import java.util.List;

/** Formats mechanic cards and action summaries for the character page. */
final class CharacterMechanicPresentation {
    record Stats(
            double damage,
            double crit,
            double negate,
            int guard,
            double shapeRegen,
            double colorRegen,
            double speed,
            double gearSpeed
    ) {
    }

    /**
     * Cards always come out in the order offense, defense, recovery, movement, taking icons 0 to 3
     * in that order. iconIds therefore needs at least four entries, or get throws
     * IndexOutOfBoundsException. The returned list is unmodifiable.
     */
    static List<CharacterMechanicView.Card> cards(Stats stats, List<String> iconIds) {
        return List.of(
                card(
                        "offense",
                        TooltipValueText.damage(stats.damage, stats.damage),
                        Text.f("character.mechanic.offenseBody", value(stats.crit)),
                        iconIds.get(0)
                ),
                card(
                        "defense",
                        Text.f("character.mechanic.negate", value(stats.negate)),
                        Text.f("character.mechanic.defenseBody", stats.guard),
                        iconIds.get(1)
                ),
                card(
                        "recovery",
                        Text.f("character.mechanic.regen", value(stats.colorRegen)),
                        Text.f("character.mechanic.recoveryBody", value(stats.shapeRegen)),
                        iconIds.get(2)
                ),
                card(
                        "movement",
                        Text.f("character.mechanic.speed", value(stats.speed)),
                        Text.f("character.mechanic.movementBody", value(stats.gearSpeed)),
                        iconIds.get(3)
                )
        );
    }

    static CharacterMechanicView.Action action(
            String name,
            double dps,
            double spentDps,
            int cooldown,
            int minimumCooldown,
            double maxShape,
            double shapeDrain,
            List<String> icons,
            boolean unlocked,
            int unlockLevel,
            boolean passive
    ) {
        // Only dps, maxShape, shapeDrain and cooldown feed the budget; spentDps and
        // minimumCooldown are used for display only.
        ActionResourceBudget budget = ActionResourceBudget.of(
                dps,
                maxShape,
                shapeDrain,
                cooldown
        );
        // Precedence is locked, then passive, then over capacity, then unsustainable, then
        // sustained, so an over-capacity action never shows the needs-income status.
        String status = !unlocked
                ? Text.f("skill.card.locked", unlockLevel)
                : passive
                ? Text.t("skill.card.passive")
                : budget.overCapacity()
                ? Text.t("character.mechanic.overCapacity")
                : budget.unsustainable()
                ? Text.t("character.mechanic.needsIncome")
                : Text.t("character.mechanic.sustained");
        // Passive actions repeat the passive label. Others show dps against spentDps, and cooldown
        // against its minimum in seconds, e.g. 45 frames is 0.75.
        String detail = passive
                ? Text.t("skill.card.passive")
                : Text.f(
                "skill.card.budget",
                TooltipValueText.value(dps, spentDps),
                TooltipValueText.value(
                        cooldown / 60.0,
                        minimumCooldown / 60.0
                )
        );
        return new CharacterMechanicView.Action(
                name, detail, status, icons, unlocked
        );
    }

    /**
     * The title key is built from the id, e.g. "offense" reads "character.mechanic.offense".
     */
    private static CharacterMechanicView.Card card(
            String id,
            String value,
            String description,
            String iconId
    ) {
        return new CharacterMechanicView.Card(
                Text.t("character.mechanic." + id),
                value,
                description,
                iconId
        );
    }

    /**
     * Passing the same number as both arguments shows a single figure rather than a comparison.
     */
    private static String value(double value) {
        return TooltipValueText.value(value, value);
    }

}
