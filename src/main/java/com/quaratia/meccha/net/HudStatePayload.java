package com.quaratia.meccha.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Match HUD state for the local player: phase, the relevant timer,
 * team counts, whether this player is frozen, the footstep sound pick,
 * and whether posing is allowed.
 */
public record HudStatePayload(int phase, int timer, int total, int hiders, int seekers,
                              boolean frozen, int footstep, boolean allowPoses) implements class_8710 {
    public static final class_8710.class_9154<HudStatePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meccha", "hud_state"));
    /**
     * The reader works because Java evaluates constructor arguments left to right, so each read
     * lines up with the write in the same position.
     */
    public static final class_9139<class_9129, HudStatePayload> CODEC = class_9139.method_56437(
            (b, v) -> {
                // The write order is phase, timer, total, hiders, seekers, frozen, footstep,
                // allowPoses. Reordering or adding a field needs the same change in the reader.
                b.method_10804(v.phase); b.method_10804(v.timer); b.method_10804(v.total);
                b.method_10804(v.hiders); b.method_10804(v.seekers); b.method_52964(v.frozen);
                b.method_10804(v.footstep); b.method_52964(v.allowPoses);
            },
            b -> new HudStatePayload(b.method_10816(), b.method_10816(), b.method_10816(), b.method_10816(),
                    b.method_10816(), b.readBoolean(), b.method_10816(), b.readBoolean()));
    @Override public class_8710.class_9154<HudStatePayload> method_56479() { return ID; }
}
