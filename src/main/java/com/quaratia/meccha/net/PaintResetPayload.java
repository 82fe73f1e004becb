/*
 * An empty message under the id meccha:paint_reset asking for the local body-paint canvas to be
 * cleared.
 */
package com.quaratia.meccha.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Clear the local body-paint canvas. */
public record PaintResetPayload() implements class_8710 {
    public static final PaintResetPayload INSTANCE = new PaintResetPayload();
    public static final class_8710.class_9154<PaintResetPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meccha", "paint_reset"));
    /**
     * A unit codec writes nothing and decodes to the shared INSTANCE, so every received reset is
     * the same object.
     */
    public static final class_9139<class_9129, PaintResetPayload> CODEC =
            class_9139.method_56431(INSTANCE);
    @Override public class_8710.class_9154<PaintResetPayload> method_56479() { return ID; }
}
