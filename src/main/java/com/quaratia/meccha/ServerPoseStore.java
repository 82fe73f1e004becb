package com.quaratia.meccha;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks which players hold a frozen pose and at what angles, so it can be
 * broadcast and replayed to players who join later.
 */
public final class ServerPoseStore {
    private ServerPoseStore() {}

    private static final Map<UUID,float[]> map = new ConcurrentHashMap<>();

    public static void put(UUID id, boolean locked, float[] angles) {
        if (locked && angles != null) {
            map.put(id, angles);
        } else {
            map.remove(id);
        }
    }

    public static void remove(UUID id) { map.remove(id); }

    public static Map<UUID,float[]> all() { return map; }
}
