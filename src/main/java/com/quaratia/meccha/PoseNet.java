package com.quaratia.meccha;

import com.quaratia.meccha.net.PosePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** Client-side sender for the persistent-pose payload. */
public final class PoseNet {

    private PoseNet() {}

    /**
     * Publish whether a pose is frozen, and (only when frozen) which angle array
     * it's frozen at. When not frozen the server just clears this player's entry.
     * No-op when the server can't receive PosePayload.
     */
    public static void publish(boolean locked, float[] angles) {
        if (!ClientPlayNetworking.canSend(PosePayload.ID)) return;
        ClientPlayNetworking.send(new PosePayload(locked,
                locked && angles != null ? angles.clone() : new float[0]));
    }

    /** Clears the server-side hold once animations are no longer paused. */
    public static void afterToggle() {
        if (!PaintState.animationsPaused) publish(false, null);
    }

    /** Re-sends the current pause state and held pose. */
    public static void publishCurrent() {
        publish(PaintState.animationsPaused, PaintState.pausePose);
    }
}
