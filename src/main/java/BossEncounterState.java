import java.util.List;

/** Rules of a running boss encounter. */
final class BossEncounterState {
    private BossEncounterState() {
    }

    /** Removes from the list every entity that the boss spawned. */
    static void clearHazards(Boss boss, List<SemanticActionEntity> entities) {
        entities.removeIf(entity -> boss != null && entity.spawnedBy == boss);
    }
}
