/** Runtime rules of the active skill bar. */
final class ActiveSkillRuntime {
    private ActiveSkillRuntime() {
    }

    /** The base colour cost of the skill in that slot, before glyphs and gear. */
    static double colorCost(SkillSlot[] slots, int slot) {
        return ActiveSkillBalanceConfig.skill(slots[slot].actionId).colorCost;
    }
}
