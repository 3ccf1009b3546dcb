/** Describes the player's active skills to tooltips. */
final class ActiveSkillMetadataService {
    /** The player's current skill bar and its live values, handed in by the caller. */
    interface Source {
        SkillSlot[] skillSlots();

        double activeSkillDamage(int slot);

        double skillColorCost(int slot);

        int skillCooldown(int slot);
    }

    private ActiveSkillMetadataService() {
    }

    static SemanticActionEntityFactory.Context semanticTooltipContext(Source source, String actionId, double damage) {
        return new SemanticActionEntityFactory.Context(actionId, damage);
    }
}
