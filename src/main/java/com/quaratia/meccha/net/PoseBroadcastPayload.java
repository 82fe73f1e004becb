/*
 * Carries one player's pose (a UUID, a locked flag and a variable-length float array) under
 * meccha:pose_broadcast, with a hand-written writer and reader that put the float count before the
 * floats.
 */
package com.quaratia.meccha.net;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** A player's pushed pose, keyed by player UUID. */
public record PoseBroadcastPayload(UUID player, boolean locked, float[] angles) implements class_8710 {
    public static final class_8710.class_9154<PoseBroadcastPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meccha", "pose_broadcast"));
    public static final class_9139<class_9129, PoseBroadcastPayload> CODEC = class_9139.method_56437(
            (b, v) -> {
                b.method_10797(v.player);
                b.method_52964(v.locked);
                // The length is written before the floats so the reader knows how many to read
                // back.
                b.method_10804(v.angles.length);
                for (float f : v.angles) {
                    b.method_52941(f);
                }
            },
            b -> {
                UUID id = b.method_10790();
                boolean locked = b.readBoolean();
                // at most 64 angles are read
                int n = Math.min(b.method_10816(), 64);
                // The array is sized from the clamped count: a sent count of 12 gives 12 floats,
                // and one of 200 gives 64.
                float[] a = new float[n];
                for (int i = 0; i < n; i++) {
                    a[i] = b.readFloat();
                }
                return new PoseBroadcastPayload(id, locked, a);
            });
    @Override public class_8710.class_9154<PoseBroadcastPayload> method_56479() { return ID; }
}
