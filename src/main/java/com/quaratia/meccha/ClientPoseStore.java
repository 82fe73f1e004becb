package com.quaratia.meccha;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client-side storage of locked pose angles per player.
 * An entry is kept only while the pose is locked and carries at least 21 angles;
 * anything else removes it.
 */
public final class ClientPoseStore {
    private ClientPoseStore() {}

    private static final Map<UUID, float[]> map = new ConcurrentHashMap<>();

    public static void apply(UUID player, boolean locked, float[] angles) {
        if (locked && angles != null && angles.length >= 21) {
            // Stores the caller's array itself, not a copy, so later writes to it show through
            // get.
            map.put(player, angles);
        } else {
            map.remove(player);
        }
    }

    /**
     * Null when the player has no locked pose.
     */
    public static float[] get(UUID player) {
        return map.get(player);
    }

    public static void clear() {
        map.clear();
    }
}
