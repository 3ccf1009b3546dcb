/**
 * Tooltip layout styles, each with a key for its option label and card style tag. next wraps
 * around, so DETAILED.next(1) gives MECHANIC_CARD; unknown names parse as MECHANIC_CARD.
 */
enum SkillTooltipStyle {
  MECHANIC_CARD("mechanic"),
  COMPACT("compact"),
  TACTICAL("tactical"),
  DETAILED("detailed");

  final String key;

  SkillTooltipStyle(String key) {
    this.key = key;
  }

  String label() {
    return Text.t("options.tooltipStyle." + key);
  }

  SkillTooltipStyle next(int direction) {
    SkillTooltipStyle[] values = values();
    return values[Math.floorMod(ordinal() + direction, values.length)];
  }

  static SkillTooltipStyle parse(String value) {
    for (SkillTooltipStyle style : values()) if (style.name().equalsIgnoreCase(value)) return style;
    return MECHANIC_CARD;
  }
}
