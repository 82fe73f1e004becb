/*
 * Carries one boolean telling whether the Infection game mode is on, under the id
 * meccha:game_mode, with a codec for just that flag.
 */
package com.quaratia.meccha.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Whether the Infection game mode is active. */
public record GameModePayload(boolean infection) implements class_8710 {
    public static final class_8710.class_9154<GameModePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meccha", "game_mode"));
    /**
     * Only the infection boolean crosses the wire; no other mode data is sent.
     */
    public static final class_9139<class_9129, GameModePayload> CODEC = class_9139.method_56434(
            class_9135.field_48547, GameModePayload::infection, GameModePayload::new);
    @Override public class_8710.class_9154<GameModePayload> method_56479() { return ID; }
}
