/*
 * Carries the local player's locked flag and a variable-length array of joint angles under
 * meccha:pose, in the same layout as the broadcast form minus the UUID.
 */
package com.quaratia.meccha.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** The local player's pushed pose (locked flag + joint angles). */
public record PosePayload(boolean locked, float[] angles) implements class_8710 {
    public static final class_8710.class_9154<PosePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meccha", "pose"));
    public static final class_9139<class_9129, PosePayload> CODEC = class_9139.method_56437(
            (b, v) -> {
                b.method_52964(v.locked);
                // The angle count precedes the floats so the decoder can size its array before
                // reading.
                b.method_10804(v.angles.length);
                for (float f : v.angles) {
                    b.method_52941(f);
                }
            },
            b -> {
                boolean locked = b.readBoolean();
                // at most 64 angles are read
                int n = Math.min(b.method_10816(), 64);
                // Sized from the clamped count: zero angles decode to an empty array, and 70
                // decode to 64.
                float[] a = new float[n];
                for (int i = 0; i < n; i++) {
                    a[i] = b.readFloat();
                }
                return new PosePayload(locked, a);
            });
    @Override public class_8710.class_9154<PosePayload> method_56479() { return ID; }
}
