/*
 * Carries a footstep sound identifier plus volume and pitch floats under the id meccha:footstep,
 * encoded as three fields in a fixed order.
 */
package com.quaratia.meccha.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** A footstep sound to play, with volume and pitch. */
public record FootstepPayload(class_2960 sound, float volume, float pitch) implements class_8710 {
    public static final class_8710.class_9154<FootstepPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meccha", "footstep"));
    /**
     * Encodes the sound id first, then volume, then pitch; the decoder passes them to the
     * constructor in that same order.
     */
    public static final class_9139<class_9129, FootstepPayload> CODEC = class_9139.method_56436(
            class_2960.field_48267, FootstepPayload::sound,
            class_9135.field_48552, FootstepPayload::volume,
            class_9135.field_48552, FootstepPayload::pitch, FootstepPayload::new);
    @Override public class_8710.class_9154<FootstepPayload> method_56479() { return ID; }
}
