package com.quaratia.meccha;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prone (laying flat) state per player, set from client payloads.
 */
public final class ProneState {
    private ProneState() {}

    public static final Set<UUID> prone = ConcurrentHashMap.newKeySet();

    public static void set(UUID id, boolean on) {
        if (on) prone.add(id); else prone.remove(id);
    }

    public static boolean isProne(UUID id) {
        return prone.contains(id);
    }
}
