/*
 * Keeps live entities in a list. Each added entity that has no id yet gets one under the current
 * session seed, and every member is indexed by id for find. captureChanges compares each member's
 * fingerprint with the previous capture and journals spawns, changes and removals under the tick
 * last set by beginTick. resetSession restarts numbering and forgets the journal and the last
 * capture, so the next capture journals every current member as spawned.
 */
package dev.echoesofcolor.simulation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

/**
 * List of live entities that gives each added entity an id of the current session and journals
 * spawns, fingerprint changes and removals whenever changes are captured.
 */
public final class EntityStore<T> extends AbstractList<T> {
    /** Reads and writes the id an entity carries. */
    public interface Identity<T> {
        EntityId id(T value);

        void assign(T value, EntityId id);
    }

    private final Identity<T> identity;
    private final ToLongFunction<T> fingerprint;
    private final List<T> members = new ArrayList<>();
    private final Map<EntityId, T> byId = new HashMap<>();
    private final EntityLifecycleJournal journal = new EntityLifecycleJournal();
    /**
     * Fingerprints from the last capture, keyed by id. captureChanges removes each id it matches,
     * so whatever is left afterwards belongs to entities that are gone.
     */
    private Map<EntityId, Long> captured = new LinkedHashMap<>();
    private long sessionSeed;
    private long nextSequence;
    private long tick;

    public EntityStore(long sessionSeed, Identity<T> identity, ToLongFunction<T> fingerprint) {
        this.sessionSeed = sessionSeed;
        this.identity = identity;
        this.fingerprint = fingerprint;
    }

    @Override
    public T get(int index) {
        return members.get(index);
    }

    @Override
    public int size() {
        return members.size();
    }

    @Override
    public void add(int index, T value) {
        // An entity that already carries an id keeps it, so one that is removed and added again
        // keeps the same id. A second entity with an equal id replaces the first in byId.
        if (identity.id(value) == null) {
            identity.assign(value, new EntityId(sessionSeed, nextSequence++));
        }
        members.add(index, value);
        byId.put(identity.id(value), value);
    }

    @Override
    public T remove(int index) {
        T value = members.remove(index);
        byId.remove(identity.id(value));
        return value;
    }

    @Override
    public void clear() {
        members.clear();
        byId.clear();
    }

    public T find(EntityId id) {
        return byId.get(id);
    }

    /**
     * Starts a new session: ids restart under the new seed, and the journal and the last capture
     * are cleared.
     */
    public void resetSession(long seed) {
        sessionSeed = seed;
        nextSequence = 0;
        captured = new LinkedHashMap<>();
        journal.clear();
    }

    /**
     * Sets the tick stamped on journal entries. Call it before captureChanges, or entries carry
     * the previous tick.
     */
    public void beginTick(long tick) {
        this.tick = tick;
    }

    public void captureChanges() {
        Map<EntityId, Long> current = new LinkedHashMap<>();
        for (T value : members) {
            EntityId id = identity.id(value);
            long print = fingerprint.applyAsLong(value);
            current.put(id, print);
            // Example: captured holds {a:1, b:2} and the members are a (print 3) and c. Then a is
            // CHANGED, c is SPAWNED, and b stays behind in captured and is journaled as REMOVED.
            Long previous = captured.remove(id);
            if (previous == null) {
                journal.record(tick, id, EntityLifecycleJournal.Event.SPAWNED);
            } else if (previous != print) {
                journal.record(tick, id, EntityLifecycleJournal.Event.CHANGED);
            }
        }
        for (EntityId id : captured.keySet()) {
            journal.record(tick, id, EntityLifecycleJournal.Event.REMOVED);
        }
        captured = current;
    }

    public EntityLifecycleJournal journal() {
        return journal;
    }
}
