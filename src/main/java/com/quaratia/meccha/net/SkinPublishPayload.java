/*
 * Carries the local player's cover flag and pixel array under meccha:skin_publish, matching the
 * broadcast layout without the UUID.
 */
package com.quaratia.meccha.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** The local player's body paint (cover flag + pixels). */
public record SkinPublishPayload(boolean cover, int[] pixels) implements class_8710 {
    public static final class_8710.class_9154<SkinPublishPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meccha", "skin_publish"));
    public static final class_9139<class_9129, SkinPublishPayload> CODEC = class_9139.method_56437(
            (b, v) -> {
                b.method_52964(v.cover);
                // The flag goes before the pixels and is read back first, so the decoder's
                // argument order must stay aligned with these writes.
                b.method_10806(v.pixels);
            },
            b -> new SkinPublishPayload(b.readBoolean(), b.method_10787()));
    @Override public class_8710.class_9154<SkinPublishPayload> method_56479() { return ID; }
}
