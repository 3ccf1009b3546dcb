/** The damage a skill gains per point of each stat. */
final class SkillScalingProfile {
    /**
     * Damage added per point of each colour stat; a profile of all zeros gains nothing from stats.
     */
    final double redDamage;
    final double greenDamage;
    final double blueDamage;
    /**
     * maxShapeDamage and shapeRegenDamage scale with the Shape pool size and its regeneration
     * rather than a colour.
     */
    final double maxShapeDamage;
    final double shapeRegenDamage;
    final double physicalDamage;
    final double magicDamage;

    /**
     * Arguments follow field order: three colours, two Shape stats, then physical and magic.
     */
    SkillScalingProfile(double redDamage, double greenDamage, double blueDamage, double maxShapeDamage,
            double shapeRegenDamage, double physicalDamage, double magicDamage) {
        this.redDamage = redDamage;
        this.greenDamage = greenDamage;
        this.blueDamage = blueDamage;
        this.maxShapeDamage = maxShapeDamage;
        this.shapeRegenDamage = shapeRegenDamage;
        this.physicalDamage = physicalDamage;
        this.magicDamage = magicDamage;
    }
}
