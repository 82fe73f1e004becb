/*
 * An empty message under the id meccha:ready_toggle asking to flip this player's lobby ready flag;
 * with no fields it cannot name a target value.
 */
package com.quaratia.meccha.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Toggle this player's lobby ready flag. */
public record ReadyTogglePayload() implements class_8710 {
    public static final class_8710.class_9154<ReadyTogglePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meccha", "ready_toggle"));
    /**
     * The unit codec writes no bytes and decodes to this one instance.
     */
    public static final class_9139<class_9129, ReadyTogglePayload> CODEC =
            class_9139.method_56431(new ReadyTogglePayload());
    @Override public class_8710.class_9154<ReadyTogglePayload> method_56479() { return ID; }
}
