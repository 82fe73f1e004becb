/*
 * Carries one player's body paint (a UUID, a cover flag and an int array of pixels) under
 * meccha:skin_broadcast, using a custom writer and reader.
 */
package com.quaratia.meccha.net;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** A player's published body paint, keyed by player UUID. */
public record SkinBroadcastPayload(UUID player, boolean cover, int[] pixels) implements class_8710 {
    public static final class_8710.class_9154<SkinBroadcastPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meccha", "skin_broadcast"));
    public static final class_9139<class_9129, SkinBroadcastPayload> CODEC = class_9139.method_56437(
            (b, v) -> {
                b.method_10797(v.player);
                b.method_52964(v.cover);
                // Decoding reads the UUID, flag and pixels in the same order they are written
                // here; reordering either side alone would misread every field.
                b.method_10806(v.pixels);
            },
            b -> new SkinBroadcastPayload(b.method_10790(), b.readBoolean(), b.method_10787()));
    @Override public class_8710.class_9154<SkinBroadcastPayload> method_56479() { return ID; }
}
