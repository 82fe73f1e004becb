package com.quaratia.meccha;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client-side body yaw per entity id, used to override the rendered body yaw
 * of other players.
 */
public final class ClientBodyYawStore {
    private ClientBodyYawStore() {}

    private static final Map<Integer, Float> map = new ConcurrentHashMap<>();

    public static void put(int entityId, float bodyYaw) {
        map.put(entityId, bodyYaw);
    }

    /**
     * Null when no yaw has been stored for this entity id.
     */
    public static Float get(int entityId) {
        return map.get(entityId);
    }

    public static void clear() {
        map.clear();
    }
}
