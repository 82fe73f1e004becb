package com.quaratia.meccha;

import com.quaratia.meccha.net.SkinPublishPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** Client-side sender for the skin-cover payload. */
public final class PaintNet {

    private PaintNet() {}

    /** Publish the current cover state to the server (relayed to other clients). */
    public static void publish() {
        if (!ClientPlayNetworking.canSend(SkinPublishPayload.ID)) return;
        int[] px = PaintState.coverEnabled ? PaintState.displayPixels() : new int[0];
        ClientPlayNetworking.send(new SkinPublishPayload(PaintState.coverEnabled, px));
    }
}
