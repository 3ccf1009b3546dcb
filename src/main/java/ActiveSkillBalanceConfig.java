import java.util.EnumMap;
import java.util.Map;

/** Base tuning of every active skill, read from one table. */
final class ActiveSkillBalanceConfig {
    enum ActiveSkillId {
        PRISM_BOLT,
        CHARGED_LANCE,
        SHARD_WARD,
        TETHER_FIELD
    }

    /** Frames are at 60 per second; minimumChargeRatio is the fraction of a full charge needed to fire. */
    static final class SkillTuning {
        final int chargeFrames;
        final double minimumChargeRatio;
        final double colorCost;
        final int cooldownFrames;

        SkillTuning(int chargeFrames, double minimumChargeRatio, double colorCost, int cooldownFrames) {
            this.chargeFrames = chargeFrames;
            this.minimumChargeRatio = minimumChargeRatio;
            this.colorCost = colorCost;
            this.cooldownFrames = cooldownFrames;
        }
    }

    private static final Map<ActiveSkillId, SkillTuning> TABLE = new EnumMap<>(Map.of(
            ActiveSkillId.PRISM_BOLT, new SkillTuning(0, 0.0, 8.0, 45),
            ActiveSkillId.CHARGED_LANCE, new SkillTuning(90, 0.4, 18.0, 120),
            ActiveSkillId.SHARD_WARD, new SkillTuning(0, 0.0, 12.0, 240),
            ActiveSkillId.TETHER_FIELD, new SkillTuning(0, 0.0, 15.0, 180)));

    private ActiveSkillBalanceConfig() {
    }

    static SkillTuning skill(ActiveSkillId id) {
        return TABLE.get(id);
    }
}
