/*
 * Pairs an int entity id with a float body yaw under the id meccha:body_yaw_sync; the codec
 * encodes both fields.
 */
package com.quaratia.meccha.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** An entity's body yaw, keyed by entity id. */
public record BodyYawSyncPayload(int entityId, float bodyYaw) implements class_8710 {
    public static final class_8710.class_9154<BodyYawSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meccha", "body_yaw_sync"));
    /**
     * Fields are written entity id first, then yaw, and are read back in that order into the
     * constructor.
     */
    public static final class_9139<class_9129, BodyYawSyncPayload> CODEC = class_9139.method_56435(
            class_9135.field_48550, BodyYawSyncPayload::entityId,
            class_9135.field_48552, BodyYawSyncPayload::bodyYaw,
            BodyYawSyncPayload::new);
    @Override public class_8710.class_9154<BodyYawSyncPayload> method_56479() { return ID; }
}
