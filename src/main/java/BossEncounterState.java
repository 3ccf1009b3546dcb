import java.util.ArrayList;
import java.util.List;

/** Rules of a running boss encounter. */
final class BossEncounterState {
    private BossEncounterState() {
    }

    /** Removes from the list every entity that the boss spawned, and returns them. */
    static List<SemanticActionEntity> clearHazards(Boss boss, List<SemanticActionEntity> entities) {
        List<SemanticActionEntity> removed = new ArrayList<>();
        entities.removeIf(entity -> boss != null && entity.spawnedBy == boss && removed.add(entity));
        return removed;
    }
}
