/*
 * Computes live tooltip values for a skill slot. It builds semantic entities from both the
 * compiled and the base command lists under one shared context. Each current entity is paired with
 * the first base entity of the same component id and kind, so every damage line is formatted
 * against its baseline. APPLY_STATE commands are paired with base commands the same way for
 * detonation and stored-status lines. The explanation is set only when the damage or budget text
 * contains "<g>".
 */
import java.util.LinkedHashSet;
import java.util.List;

final class SkillLiveValues {
  record Snapshot(String damage, String budget, String explanation) {}

  private SkillLiveValues() {}

  static Snapshot build(
      ActiveSkillMetadataService.Source source,
      int slot,
      List<ActionRuntimeCommand> compiled,
      List<ActionRuntimeCommand> base,
      int baseCooldown) {
    // One context serves both lists, so any difference between current and baseline values comes
    // from the commands alone.
    SemanticActionEntityFactory.Context context =
        ActiveSkillMetadataService.semanticTooltipContext(
            source, source.skillSlots()[slot].actionId.name(), source.activeSkillDamage(slot));
    List<SemanticActionEntity> current = SemanticActionEntityFactory.createAll(compiled, context);
    List<SemanticActionEntity> baseline = SemanticActionEntityFactory.createAll(base, context);
    // Keeps first-seen order and drops identical lines, e.g. two identical projectiles yield one
    // line.
    LinkedHashSet<String> lines = new LinkedHashSet<>();
    for (SemanticActionEntity entity : current) {
      // An unmatched entity is compared against a baseline of 0.
      SemanticActionEntity comparison =
          baseline.stream()
              .filter(
                  candidate ->
                      candidate.componentId.equals(entity.componentId)
                          && candidate.kind == entity.kind)
              .findFirst()
              .orElse(null);
      if (entity.damage > 0) {
        // Any positive tickInterval selects "pulse" whatever the kind; otherwise the kind picks
        // the key. Example: a trap with tickInterval 30 gives "pulse" with an interval of 0.5.
        String key =
            entity.tickInterval > 0
                ? "pulse"
                : switch (entity.kind) {
                  case PROJECTILE -> "projectile";
                  case SUMMON -> "contact";
                  case TRAP -> "trap";
                  default -> "hit";
                };
        lines.add(
            Text.f(
                "skill.value." + key,
                damageText(entity.damage, comparison == null ? 0 : comparison.damage),
                valueText(
                    entity.tickInterval / 60.0,
                    comparison == null ? 0 : comparison.tickInterval / 60.0)));
      }
      if (entity.tetherDamage > 0)
        lines.add(
            Text.f(
                "skill.value.tether",
                damageText(
                    entity.tetherDamage, comparison == null ? 0 : comparison.tetherDamage),
                damageText(
                    entity.tetherBossDamage,
                    comparison == null ? 0 : comparison.tetherBossDamage)));
      if (entity.graphPulseDamage > 0)
        lines.add(
            Text.f(
                "skill.value.graph",
                damageText(
                    entity.graphPulseDamage,
                    comparison == null ? 0 : comparison.graphPulseDamage),
                valueText(
                    entity.graphPulseEvery / 60.0,
                    comparison == null ? 0 : comparison.graphPulseEvery / 60.0)));
      if (entity.targetTurretDamage > 0)
        lines.add(
            Text.f(
                "skill.value.turret",
                damageText(
                    turretDamage(entity),
                    comparison == null ? 0 : turretDamage(comparison))));
      if (entity.projectileBlockPulseDamage > 0)
        lines.add(
            Text.f(
                "skill.value.block",
                damageText(
                    entity.projectileBlockPulseDamage,
                    comparison == null ? 0 : comparison.projectileBlockPulseDamage)));
    }
    for (ActionRuntimeCommand command : compiled) {
      // Only APPLY_STATE commands carry detonation and stored-status values.
      if (command.type != ActionRuntimeCommand.Type.APPLY_STATE) continue;
      ActionRuntimeCommand comparison =
          base.stream()
              .filter(
                  candidate ->
                      candidate.componentId.equals(command.componentId)
                          && candidate.type == command.type)
              .findFirst()
              .orElse(null);
      // Fractions are scaled by the slot's damage, e.g. damage 40 × detonateDamage 1.5 = 60.
      // Unlike the card's status names, the status key is not lowercased here.
      if (command.doubleParameter("detonateDamage", 0) > 0
          || command.doubleParameter("detonateDamagePerStack", 0) > 0)
        lines.add(
            Text.f(
                "skill.value.detonation",
                Text.t("status." + command.parameters().getOrDefault("detonateOnStatus", ""), command.parameters().getOrDefault("detonateOnStatus", "")),
                damageText(
                    source.activeSkillDamage(slot) * command.doubleParameter("detonateDamage", 0),
                    comparison == null
                        ? 0
                        : source.activeSkillDamage(slot)
                            * comparison.doubleParameter("detonateDamage", 0)),
                damageText(
                    source.activeSkillDamage(slot)
                        * command.doubleParameter("detonateDamagePerStack", 0),
                    comparison == null
                        ? 0
                        : source.activeSkillDamage(slot)
                            * comparison.doubleParameter("detonateDamagePerStack", 0))));
      // Shown as a percent: 0.25 becomes 25.
      if (command.doubleParameter("damagePerStackScale", 0) > 0)
        lines.add(
            Text.f(
                "skill.value.storedStatus",
                valueText(
                    command.doubleParameter("damagePerStackScale", 0) * 100,
                    comparison == null ? 0 : comparison.doubleParameter("damagePerStackScale", 0) * 100)));
    }
    // Current colour cost is compared with ActiveSkillRuntime.colorCost, and the current cooldown
    // with baseCooldown, both divided by 60.
    String budget =
        SemanticEntitySupport.semanticStateOnlyAction(compiled)
            ? Text.t("skill.card.passive")
            : Text.f(
                "skill.card.budget",
                valueText(source.skillColorCost(slot), ActiveSkillRuntime.colorCost(source.skillSlots(), slot)),
                valueText(source.skillCooldown(slot) / 60.0, baseCooldown / 60.0));
    String damage = String.join(" ", lines);
    String explanation =
        damage.contains("<g>") || budget.contains("<g>") ? Text.t("skill.value.glyphAdjusted") : "";
    return new Snapshot(damage, budget, explanation);
  }

  private static double turretDamage(SemanticActionEntity entity) {
    // Creates turret shots aimed 100 units to the right and takes the first shot's damage, falling
    // back to targetTurretDamage when none are created.
    List<SemanticActionEntity> shots =
        SemanticActionEntityFactory.createTurretProjectiles(
            entity, entity.x + 100.0, entity.y, 1.0);
    return shots.isEmpty() ? entity.targetTurretDamage : shots.getFirst().damage;
  }

  private static String damageText(double value, double baseline) {
    return TooltipValueText.damage(value, baseline);
  }

  private static String valueText(double value, double baseline) {
    return TooltipValueText.value(value, baseline);
  }
}
