package dev.echoesofcolor.simulation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Spawns, fingerprint changes and removals recorded by {@link EntityStore#captureChanges()}, in
 * the order they were recorded.
 */
public final class EntityLifecycleJournal {
    public enum Event { SPAWNED, CHANGED, REMOVED }

    public record Entry(long tick, EntityId id, Event event) {}

    private final List<Entry> entries = new ArrayList<>();

    public List<Entry> entries() {
        return Collections.unmodifiableList(entries);
    }

    void record(long tick, EntityId id, Event event) {
        entries.add(new Entry(tick, id, event));
    }

    void clear() {
        entries.clear();
    }
}
