/*
 * Carries one float body yaw under the id meccha:body_yaw; the codec writes and reads only that
 * float.
 */
package com.quaratia.meccha.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Own player body-yaw for third-person facing. */
public record BodyYawPayload(float bodyYaw) implements class_8710 {
    public static final class_8710.class_9154<BodyYawPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meccha", "body_yaw"));
    public static final class_9139<class_9129, BodyYawPayload> CODEC = class_9139.method_56434(
            class_9135.field_48552, BodyYawPayload::bodyYaw, BodyYawPayload::new);
    /**
     * Every instance returns the same static ID rather than building a new one.
     */
    @Override public class_8710.class_9154<BodyYawPayload> method_56479() { return ID; }
}
