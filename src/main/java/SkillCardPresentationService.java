/*
 * Turns a skill's runtime commands and tuning into a presentation Card, and renders that card as
 * tagged tooltip text. build scans every command for mobility text, required and consumed
 * statuses, and mechanic flags. It gathers these as Facts with no duplicate keys, then sorts them
 * by weight and key. withValues copies a finished card with live damage and budget text, and
 * tooltip picks which card parts to emit for a style. Required facts are emitted in every style,
 * while only the first non-required fact is featured, and only in the mechanic-card style.
 */
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SkillCardPresentationService {
  /**
   * Weight ranks non-required facts against each other and against mobility (100). Ties such as
   * the three 95s fall back to alphabetical key order: network, projectileRelay, tether. The key
   * also names the localized text "skill.card.fact.<key>".
   */
  enum Mechanic {
    TETHER("tether", 95),
    NETWORK("network", 95),
    PROJECTILE_RELAY("projectileRelay", 95),
    PLATING("plating", 85),
    GUARD("guard", 80),
    REACTIVE("reactive", 75),
    KINETIC("kinetic", 70),
    BLOCKING("blocking", 65),
    PIERCING("piercing", 50);

    final String key;
    final int weight;

    Mechanic(String key, int weight) {
      this.key = key;
      this.weight = weight;
    }
  }

  /**
   * Required marks lines that tooltip prints in every style: requirements, consumptions, charge
   * and the glyphValues fact. Non-required facts can only appear as the single featured mechanic.
   */
  record Fact(String key, int weight, boolean required, String text) {}

  record Card(
      String summary, String activationLabel, String budget, List<Fact> facts, String schematic) {
    /**
     * Copying makes the card's fact list independent of the caller's list; withValues relies on
     * this when it passes in its own ArrayList.
     */
    Card {
      facts = List.copyOf(facts);
    }

    /**
     * Because build sorts facts by descending weight, this yields at most one element: the
     * top-ranked mobility or mechanic fact.
     */
    List<Fact> featured() {
      return facts.stream().filter(fact -> !fact.required()).limit(1).toList();
    }

    /**
     * Keeps card order, so facts weighted 1 000 come first and a glyphValues fact appended by
     * withValues comes last.
     */
    List<Fact> requirements() {
      return facts.stream().filter(Fact::required).toList();
    }
  }

  private SkillCardPresentationService() {}

  static Card build(
      ActiveSkillBalanceConfig.ActiveSkillId id,
      List<ActionRuntimeCommand> commands,
      double colorCost,
      int cooldownFrames) {
    // Keyed by fact key, and add uses putIfAbsent, so the first command producing a key wins. For
    // example, two commands both requiring sunder give one "requires.sunder" fact.
    LinkedHashMap<String, Fact> facts = new LinkedHashMap<>();
    // Drives the fallback summary, the budget text and the activation label below.
    boolean passive = SemanticEntitySupport.semanticStateOnlyAction(commands);
    for (ActionRuntimeCommand command : commands) {
      String movement = SemanticSelfMobilityService.description(command);
      if (!movement.isBlank()) add(facts, "mobility", 100, false, movement);
      Map<String, String> parameters = command.parameters();
      String requirement = parameters.getOrDefault("requiredStatus", "");
      String consumed = parameters.getOrDefault("consumeStatus", "");
      // consumeStatus "false" disables consumption, and "true" consumes the "status" parameter or
      // else the required status. Any other value is itself the status id. Example:
      // requiredStatus=sunder with consumeStatus=true and no "status" parameter consumes sunder.
      if ("false".equalsIgnoreCase(consumed)) {
        consumed = "";
      } else if ("true".equalsIgnoreCase(consumed)) {
        consumed = parameters.getOrDefault("status", requirement);
      }
      if (!requirement.isBlank())
        add(
            facts,
            "requires." + requirement,
            1_000,
            true,
            Text.f("skill.card.requires", statusName(requirement)));
      if (!consumed.isBlank())
        add(
            facts,
            "consumes." + consumed,
            1_000,
            true,
            Text.f("skill.card.consumes", statusName(consumed)));
      // Each mechanic fires on a positive numeric parameter or a boolean text parameter;
      // parseBoolean is true only for "true", ignoring case.
      if (command.doubleParameter("tetherRadius", 0) > 0) fact(facts, Mechanic.TETHER);
      if (Boolean.parseBoolean(parameters.getOrDefault("echoFields", "false")))
        fact(facts, Mechanic.NETWORK);
      if (Boolean.parseBoolean(parameters.getOrDefault("inheritHostPayloads", "false")))
        fact(facts, Mechanic.PROJECTILE_RELAY);
      if (command.doubleParameter("mitigationPerStack", 0) > 0) fact(facts, Mechanic.PLATING);
      if (command.doubleParameter("mitigation", 0) > 0) fact(facts, Mechanic.GUARD);
      if (Boolean.parseBoolean(parameters.getOrDefault("explodeOnSunder", "false")))
        fact(facts, Mechanic.REACTIVE);
      if (command.doubleParameter("collisionDamage", 0) > 0) fact(facts, Mechanic.KINETIC);
      if (command.intParameter("projectileBlockCapacity", 0) > 0) fact(facts, Mechanic.BLOCKING);
      if (command.intParameter("pierce", 0) > 0) fact(facts, Mechanic.PIERCING);
    }
    ActiveSkillBalanceConfig.SkillTuning tuning = ActiveSkillBalanceConfig.skill(id);
    // Charge frames are divided by 60 and the ratio becomes a whole percent. Example: 90 frames
    // and ratio 0.35 give "1.5" and 35.
    if (tuning.chargeFrames > 0)
      add(
          facts,
          "charge",
          1_000,
          true,
          Text.f(
              "skill.card.charge",
              number(tuning.chargeFrames / 60.0),
              Math.round(tuning.minimumChargeRatio * 100.0)));
    ArrayList<Fact> sorted = new ArrayList<>(facts.values());
    // Weight descending, then key ascending, so facts at 1 000 lead, mobility (100) follows, and
    // mechanics come after.
    sorted.sort(Comparator.comparingInt(Fact::weight).reversed().thenComparing(Fact::key));
    String fallback =
        Text.t(passive ? "skill.card.fallback.passive" : "skill.card.fallback.active");
    // Per-skill localized summary with a generic fallback, followed by the glyph label suffix,
    // which is empty when no glyph labels apply.
    String summary =
        Text.t("skill.action." + id.name() + ".summary", fallback)
            + SkillGlyphPresentationService.activationSuffix(commands);
    String budget =
        passive
            ? Text.t("skill.card.passive")
            : Text.f("skill.card.budget", number(colorCost), number(cooldownFrames / 60.0));
    return new Card(
        summary,
        Text.t(passive ? "skill.card.whileEquipped" : "skill.card.activation"),
        budget,
        sorted,
        schematic(commands));
  }

  /**
   * The live budget replaces the static one, and the summary is reformatted with the damage text
   * and trimmed. The explanation fact has weight 0 but is required, and it is appended without
   * re-sorting, so it prints after all other requirement lines.
   */
  static Card withValues(Card card, SkillLiveValues.Snapshot values) {
    String summary = Text.f("skill.value.activation", card.summary(), values.damage()).trim();
    ArrayList<Fact> facts = new ArrayList<>(card.facts());
    if (!values.explanation().isBlank())
      facts.add(new Fact("glyphValues", 0, true, values.explanation()));
    return new Card(summary, card.activationLabel(), values.budget(), facts, card.schematic());
  }

  private static String schematic(List<ActionRuntimeCommand> commands) {
    // Priority follows this list, not command order. For example, commands [CREATE_HITBOX,
    // CREATE_SUMMON] give "CREATE_SUMMON:…" from the first summon command.
    for (ActionRuntimeCommand.Type type :
        List.of(
            ActionRuntimeCommand.Type.CREATE_SUMMON,
            ActionRuntimeCommand.Type.CREATE_FIELD,
            ActionRuntimeCommand.Type.CREATE_TRAP,
            ActionRuntimeCommand.Type.SPAWN_PROJECTILE,
            ActionRuntimeCommand.Type.CREATE_HITBOX,
            ActionRuntimeCommand.Type.MOVE_ACTOR)) {
      for (ActionRuntimeCommand command : commands) {
        if (command.type != type) continue;
        // "target" when the command's source is target; otherwise "ahead" for a nonzero
        // spawnOffset, else "self".
        String origin =
            "target".equals(command.source)
                ? "target"
                : command.doubleParameter("spawnOffset", 0.0) != 0 ? "ahead" : "self";
        return type.name() + ":" + origin;
      }
    }
    // Reached when no command has any listed type.
    return "PASSIVE:self";
  }

  static String tooltip(
      ActiveSkillTooltipService.SkillTooltipModel model, Card card, SkillTooltipStyle style) {
    // The first line is the slot name; each later line carries an "@…|" tag followed by its
    // content.
    StringBuilder text = new StringBuilder(model.slot.name);
    text.append("\n@card|style|").append(style.key);
    // At most three tags are shown, joined with " · ".
    text.append("\n@card|identity|")
        .append(model.input)
        .append(
            model.tags.isEmpty()
                ? ""
                : " · " + String.join(" · ", model.tags.stream().limit(3).toList()));
    // A locked skill shows its unlock level here and has its budget line suppressed further down.
    if (!model.unlocked)
      text.append("\n@detail|").append(Text.f("skill.card.locked", model.unlockLevel));
    if (style == SkillTooltipStyle.TACTICAL) text.append("\n@card|schematic|").append(card.schematic());
    // COMPACT prints a single summary line; the other styles print the activation label, then the
    // summary as an effect line.
    if (style == SkillTooltipStyle.COMPACT)
      text.append("\n@card|summary|").append(card.summary());
    else {
      text.append("\n@card|label|").append(card.activationLabel());
      text.append("\n@effect|").append(card.summary());
    }
    for (Fact fact : card.requirements()) text.append("\n@card|body|").append(fact.text());
    if (style == SkillTooltipStyle.MECHANIC_CARD && !card.featured().isEmpty()) {
      text.append("\n@card|label|").append(Text.t("skill.card.mechanic"));
      for (Fact fact : card.featured()) text.append("\n@card|body|").append(fact.text());
    }
    // DETAILED thus differs from MECHANIC_CARD only by lacking the featured mechanic block.
    if (model.unlocked) text.append("\n@card|budget|").append(card.budget());
    if (!model.modifierChips.isEmpty()) {
      text.append("\n@card|label|").append(Text.t("skill.card.glyphs"));
      for (String name : model.modifierChips) text.append("\n@card|glyph|").append(name);
    }
    return text.toString();
  }

  /**
   * Locale.ROOT keeps "." as the decimal separator; one decimal place, e.g. 45 cooldown frames /
   * 60 = 0.75 gives "0.8".
   */
  private static String number(double value) {
    return String.format(Locale.ROOT, "%.1f", value);
  }

  private static String statusName(String id) {
    // Looks up the lowercased id and falls back to the raw id as displayed text.
    return Text.t("status." + id.toLowerCase(Locale.ROOT), id);
  }

  private static void fact(LinkedHashMap<String, Fact> facts, Mechanic mechanic) {
    add(facts, mechanic.key, mechanic.weight, false, Text.t("skill.card.fact." + mechanic.key));
  }

  private static void add(
      LinkedHashMap<String, Fact> facts, String key, int weight, boolean required, String text) {
    // putIfAbsent keeps the earliest fact for a key; later calls with the same key are ignored
    // even if their weight or text differ.
    facts.putIfAbsent(key, new Fact(key, weight, required, text));
  }
}
