/*
 * An empty message under the id meccha:self_normal asking for the player's normal appearance to be
 * restored.
 */
package com.quaratia.meccha.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Restore the player's normal appearance. */
public record SelfNormalPayload() implements class_8710 {
    public static final SelfNormalPayload INSTANCE = new SelfNormalPayload();
    public static final class_8710.class_9154<SelfNormalPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meccha", "self_normal"));
    /**
     * The unit codec sends nothing and decodes to the shared INSTANCE, so no new instance is built
     * on receipt.
     */
    public static final class_9139<class_9129, SelfNormalPayload> CODEC =
            class_9139.method_56431(INSTANCE);
    @Override public class_8710.class_9154<SelfNormalPayload> method_56479() { return ID; }
}
