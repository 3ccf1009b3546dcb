/*
 * Turns precomputed damage and cooldown breakdowns into multi-line tooltip text built from Text
 * keys. Callers fill one of the two records and pass it to the matching static method. The damage
 * text lists the total, a fixed base line, one line per stat that actually contributes, and the
 * combined passive bonus as a whole percent. The cooldown text converts frame counts to seconds at
 * 60 frames per second.
 */
import java.util.Locale;

/** Produces tooltip text for character damage and cooldown values. */
final class CharacterCombatTooltipService {
    /**
     * Carries the finished total plus the raw per-source counts. A null scaling omits all per-stat
     * lines.
     */
    record DamageBreakdown(
            double total,
            SkillScalingProfile scaling,
            int red,
            int green,
            int blue,
            int maximumShape,
            int shapeRecoveryPerSecond,
            int gearPhysical,
            int gearMagic,
            double attackDamageBonus,
            double skillHitDamageBonus
    ) {
    }

    record CooldownBreakdown(
            int currentFrames,
            int blue,
            double gearCooldownReduction,
            double passiveCooldownReduction,
            int floorFrames
    ) {
    }

    private CharacterCombatTooltipService() {
    }

    static String damage(DamageBreakdown breakdown) {
        SkillScalingProfile scaling = breakdown.scaling();
        StringBuilder text = new StringBuilder(Text.t("character.tooltip.damageTitle"))
                .append('\n')
                .append(Text.t("character.tooltip.total")).append(": ")
                .append(TooltipValueText.damageNumber(breakdown.total()))
                .append('\n')
                .append(Text.f("character.tooltip.damage.base", 14));
        if (scaling != null) {
            // The red per-point value adds the shared balance constant to the profile's own red
            // bonus.
            appendContribution(text, "character.tooltip.damage.red", breakdown.red(),
                    ColorSystemBalance.RED_DAMAGE_PER_POINT + scaling.redDamage);
            appendContribution(text, "character.tooltip.damage.green", breakdown.green(), scaling.greenDamage);
            appendContribution(text, "character.tooltip.damage.blue", breakdown.blue(), scaling.blueDamage);
            appendContribution(text, "character.tooltip.damage.maxShape", breakdown.maximumShape(), scaling.maxShapeDamage);
            appendContribution(text, "character.tooltip.damage.shapeRecovery",
                    breakdown.shapeRecoveryPerSecond(), scaling.shapeRegenDamage);
            appendContribution(text, "character.tooltip.damage.gearPhysical", breakdown.gearPhysical(), scaling.physicalDamage);
            appendContribution(text, "character.tooltip.damage.gearMagic", breakdown.gearMagic(), scaling.magicDamage);
        }
        // Both bonuses are fractions, summed and then rounded to a whole percent: 0.15 + 0.104 =
        // 0.254 gives 25.
        int passivePercent = (int) Math.round(
                (breakdown.attackDamageBonus() + breakdown.skillHitDamageBonus()) * 100.0
        );
        return text.append('\n')
                .append(Text.f("character.tooltip.damage.passiveMultiplier", passivePercent))
                .toString();
    }

    /**
     * Frame counts divide by 60 for seconds, so 90 frames shows "1.5". blue is scaled by 0.6, gear
     * reduction by 60, and passive reduction by 100 to give a percent.
     */
    static String cooldown(CooldownBreakdown breakdown) {
        return Text.t("character.tooltip.basicCooldownTitle") + "\n"
                + Text.f("character.tooltip.cooldown.current", oneDecimal(breakdown.currentFrames() / 60.0)) + "\n"
                + Text.f("character.tooltip.cooldown.blue", oneDecimal(breakdown.blue() * 0.6)) + "\n"
                + Text.f("character.tooltip.cooldown.gear", oneDecimal(breakdown.gearCooldownReduction() * 60.0)) + "\n"
                + Text.f("character.tooltip.cooldown.passive", oneDecimal(breakdown.passiveCooldownReduction() * 100.0)) + "\n"
                + Text.f("character.tooltip.cooldown.floor", oneDecimal(breakdown.floorFrames() / 60.0));
    }

    /**
     * Values within 0.05 of a whole number print without decimals: 12.97 gives "13", while 12.9
     * gives "12.9".
     */
    static String formatPercent(double value) {
        if (Math.abs(value - Math.round(value)) < 0.05) {
            return String.valueOf((int) Math.round(value));
        }
        return oneDecimal(value);
    }

    private static void appendContribution(StringBuilder text, String labelKey, int count, double value) {
        // Stats with no points, or a per-point value of at most 0.0001, add no line. Otherwise the
        // amount is count times value, e.g. 4 × 2.5 = 10.0.
        if (count <= 0 || value <= 0.0001) {
            return;
        }
        text.append('\n').append(Text.f(
                "character.tooltip.damage.contribution",
                Text.t(labelKey),
                TooltipValueText.damageNumber(count * value)
        ));
    }

    private static String oneDecimal(double value) {
        // Locale.ROOT keeps '.' as the decimal separator whatever the user's locale.
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
