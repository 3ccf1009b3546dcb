import java.util.EnumMap;
import java.util.Map;

/** Caps the live entities of each kind, and the entities admitted during one update tick. */
final class SemanticEntityBudgetService {
    static final int MAX_PER_KIND = 256;
    static final int MAX_ADMISSIONS_PER_TICK = 64;
    /** Live count per kind, split into friendly [0] and hostile [1]. */
    private final Map<SemanticActionEntity.Kind, int[]> counts = new EnumMap<>(SemanticActionEntity.Kind.class);
    private int admittedThisTick;
    private long rejected;

    void beginTick() {
        admittedThisTick = 0;
    }

    /** Counts the entity in and returns true, or counts a rejection and returns false when a cap is full. */
    boolean admit(SemanticActionEntity entity, boolean updating) {
        if (kindCount(entity.kind) >= MAX_PER_KIND || updating && admittedThisTick >= MAX_ADMISSIONS_PER_TICK) {
            rejected++;
            return false;
        }
        if (updating) {
            admittedThisTick++;
        }
        counts.computeIfAbsent(entity.kind, kind -> new int[2])[side(entity)]++;
        return true;
    }

    void unregister(SemanticActionEntity entity) {
        int[] count = counts.get(entity.kind);
        if (count != null) {
            count[side(entity)] = Math.max(0, count[side(entity)] - 1);
        }
    }

    void clear() {
        counts.clear();
        admittedThisTick = 0;
    }

    int kindCount(SemanticActionEntity.Kind kind) {
        return kindCount(kind, false) + kindCount(kind, true);
    }

    int kindCount(SemanticActionEntity.Kind kind, boolean hostile) {
        int[] count = counts.get(kind);
        return count == null ? 0 : count[hostile ? 1 : 0];
    }

    long rejectedCount() {
        return rejected;
    }

    private static int side(SemanticActionEntity entity) {
        return entity.hostileToPlayer ? 1 : 0;
    }
}
