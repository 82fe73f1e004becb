/*
 * Carries a lobby spawn as four ints (block x, y, z and yaw) under the id meccha:lobby_spawn.
 */
package com.quaratia.meccha.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Lobby spawn position (block coords + yaw). */
public record LobbySpawnPayload(int x, int y, int z, int yaw) implements class_8710 {
    public static final class_8710.class_9154<LobbySpawnPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meccha", "lobby_spawn"));
    /**
     * The four ints are written x, y, z, yaw and read back in that order; swapping the getter
     * order would mislabel coordinates on the other side.
     */
    public static final class_9139<class_9129, LobbySpawnPayload> CODEC = class_9139.method_56905(
            class_9135.field_48550, LobbySpawnPayload::x,
            class_9135.field_48550, LobbySpawnPayload::y,
            class_9135.field_48550, LobbySpawnPayload::z,
            class_9135.field_48550, LobbySpawnPayload::yaw, LobbySpawnPayload::new);
    @Override public class_8710.class_9154<LobbySpawnPayload> method_56479() { return ID; }
}
