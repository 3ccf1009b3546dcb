/** One action slot of the skill bar: the name shown as its tooltip header and the skill it holds. */
final class SkillSlot {
    final String name;
    final ActiveSkillBalanceConfig.ActiveSkillId actionId;

    SkillSlot(String name, ActiveSkillBalanceConfig.ActiveSkillId actionId) {
        this.name = name;
        this.actionId = actionId;
    }
}
