/*
 * Derives glyph text for skill cards. appliedNames lists the distinct glyph names on a skill.
 * activationSuffix gathers the semantics of every glyph attached to the commands and maps them to
 * localized labels, which build appends to the card summary. Shatter labels are added, one per
 * shard command, only when sunder is applied, a command sets explodeOnSunder, and no minion
 * conversion is present.
 */
import java.util.LinkedHashSet;
import java.util.List;

final class SkillGlyphPresentationService {
  private SkillGlyphPresentationService() {}

  static List<String> appliedNames(ActiveSkill skill) {
    return ActionGlyphAttachment.fromActiveSkill(skill).stream()
        .map(glyph -> glyph.name)
        .distinct()
        .toList();
  }

  static String activationSuffix(List<ActionRuntimeCommand> commands) {
    LinkedHashSet<String> semantics = new LinkedHashSet<>();
    for (ActionRuntimeCommand command : commands)
      for (ActionGlyphAttachment glyph : command.glyphAttachments())
        semantics.addAll(glyph.semantics());
    LinkedHashSet<String> labels = new LinkedHashSet<>();
    for (String semantic : semantics) {
      // The key is the text before the first "=". For status.apply and surface.deposit the value
      // is kept, e.g. "status.apply=sunder" looks up "skill.glyph.status.apply.sunder". Semantics
      // with no translation give a blank label and are skipped.
      String key = semantic.split("=", 2)[0];
      if (key.equals("status.apply") || key.equals("surface.deposit")) key = semantic.replace('=', '.');
      String label = Text.t("skill.glyph." + key, "");
      if (!label.isBlank()) labels.add(label);
    }
    // True when any command has minion=true or convertToMinion=true, or has both
    // projectilePayloadId and range keys.
    boolean fieldConversion =
        commands.stream()
            .anyMatch(
                command ->
                    command.parameters().containsKey("minion")
                            && Boolean.parseBoolean(command.parameters().get("minion"))
                        || Boolean.parseBoolean(
                            command.parameters().getOrDefault("convertToMinion", "false"))
                        || (command.parameters().containsKey("projectilePayloadId")
                            && command.parameters().containsKey("range")));
    if (!fieldConversion
        && !semantics.contains("area.convert=minion")
        && semantics.contains("status.apply=sunder")
        && commands.stream()
            .anyMatch(
                command ->
                    Boolean.parseBoolean(
                        command.parameters().getOrDefault("explodeOnSunder", "false")))) {
      // && binds tighter than ||, so payloadLayer is checked only for ATTACH_PAYLOAD. Both kinds
      // must fire on the "shattered" trigger.
      List<ActionRuntimeCommand> shards =
          commands.stream()
              .filter(
                  command ->
                      (command.type == ActionRuntimeCommand.Type.SPAWN_PROJECTILE
                              || command.type == ActionRuntimeCommand.Type.ATTACH_PAYLOAD
                                  && "PROJECTILE".equals(command.parameters().get("payloadLayer")))
                          && command.trigger.equals("shattered"))
              .toList();
      for (ActionRuntimeCommand shard : shards) {
        labels.add(Text.f("skill.glyph.shatter", shard.count));
        if ("plating".equals(shard.parameters().get("projectileSpend")))
          labels.add(Text.t("skill.glyph.shatterPlating"));
      }
    }
    // The leading space lets the result be concatenated straight after the summary; with no labels
    // the suffix is empty.
    return labels.isEmpty() ? "" : " " + String.join(" ", labels);
  }
}
