package com.quaratia.meccha;

import com.quaratia.meccha.net.PronePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_10017;
import net.minecraft.class_10055;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_897;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Pose wheel. 8 poses in a ring around the center; hover one and release to
 * apply that pose, or hover the center and release to stand back up.
 *
 * Each pose is a 27-entry float vector; see {@link #pose} for which slots are set.
 */
public final class EmoteWheel extends class_437 {
    /**
     * ARGB white at alpha 0x26 (38/255, about 15%).
     */
    private static final int HOVER_TINT   = 0x26FFFFFF;

    public EmoteWheel() { super(class_2561.method_43470("Pose")); }

    /** Slot layout: [0]=headP, [1]=headY, [7]=bodyY, [9..11]=rArm pitch/yaw/roll,
     *  [12..14]=lArm pitch/yaw/roll, [15]=rLeg pitch, [17]=rLeg roll,
     *  [18]=lLeg pitch, [20]=lLeg roll, [21]=body turn, [22]=body drop,
     *  [23]=body pitch, [24]=pitch pivot, [25]=body roll, [26]=body Z.
     *  All other slots stay zero. */
    private static float[] pose(
            float headP, float headY, float bodyY,
            float rArmP, float rArmY, float rArmR,
            float lArmP, float lArmY, float lArmR,
            float rLegP, float rLegR,
            float lLegP, float lLegR,
            float bodyTurn, float bodyDrop, float bodyPitch, float pitchPivot, float bodyRoll,
            float bodyZ) {
        // 27 slots: apply copies exactly 27, and ClientPoseStore keeps a pose only if it has at
        // least 21.
        float[] p = new float[27];
        p[0]=headP;  p[1]=headY;  p[7]=bodyY;
        p[9]=rArmP;  p[10]=rArmY; p[11]=rArmR;
        p[12]=lArmP; p[13]=lArmY; p[14]=lArmR;
        p[15]=rLegP; p[17]=rLegR;
        p[18]=lLegP; p[20]=lLegR;
        p[21]=bodyTurn; p[22]=bodyDrop; p[23]=bodyPitch;
        p[24]=pitchPivot; p[25]=bodyRoll;
        p[26]=bodyZ;
        return p;
    }

    /**
     * NAMES, LYING and POSES are indexed together and must keep the same length and order.
     */
    private static final String[] NAMES = {
        "T-Pose", "Spread", "Hands Up", "Sit",
        "Ball", "Lay", "Table", "Upside Down"
    };
    /** True => slot puts the player prone. */
    private static final boolean[] LYING = {
        false, true, false, false,
        false, true, true, false
    };


    /**
     * Rounded half-turn in radians; 1.5708 in the poses below is a quarter turn.
     */
    private static final float PI = 3.14159f;

    private static final float[][] POSES = {
        /* 1.  T-Pose          */ pose( 0,0,0,  0,0,1.5708f,  0,0,-1.5708f,  0,0,  0,0,  0,0,0,0,0,  0),
        /* 2.  Spread          */ pose( 0,0,0,  0,0,1.5708f,  0,0,-1.5708f,  0,1.5708f,  0,-1.5708f,  0,0.7f,1.5708f,-1,0,  0),
        /* 3.  Hands Up        */ pose( 0,0,0, -PI,0,0,  -PI,0,0,  0,0,  0,0,  0,0,0,0,0,  0),
        /* 4.  Sit             */ pose( 0,0,0,  0,0,0,   0,0,0,  -1.57f,0,  -1.57f,0,  0,0.625f,0,0,0,  0),
        /* 5.  Ball            */ pose( 0.9f,0,0, -2.0f,0,-0.25f, -2.0f,0,0.25f,  -2.3f,-0.15f,  -2.3f,0.15f,  0,0.625f,0,0,0,  0),
        /* 6.  Lay             */ pose( 0,0,0,  0,0,0,  -PI,0,0,  0,0,  0,0,  0,0.6375f,0,-1,1.5708f,  0),
        /* 7.  Table           */ pose( 0,0,0, -1.5708f,0,0,  -1.5708f,0,0,  -1.5708f,0,  -1.5708f,0,  0,0,1.5708f,-0.75f,0,  0.4f),
        /* 8.  Upside Down     */ pose( 0,0,0,  0,0,0,   0,0,0,   0,0,  0,0,  0,0,0,-1,PI,  0),
    };

    @Override public boolean method_25421() { return false; }

    /**
     * Returns -1 for the centre, 0..7 for a ring slot, -2 for nothing.
     */
    private int pickBox(double mx, double my) {
        int cx = field_22789/2, cy = field_22790/2;
        // Ring radius is 0.24 of the smaller screen side, capped at 82: at 854x480 it is 82, at a
        // height of 300 it is 72.
        double r = Math.min(82, Math.min(field_22789, field_22790) * 0.24);
        // The centre is checked first, so it wins if a ring box overlaps it.
        if (inBox(mx, my, cx, cy)) return -1;            // centre = Stand
        int n = NAMES.length;
        for (int i = 0; i < n; i++) {
            // Slot 0 is at the top, and the slots go clockwise on screen in 45° steps for 8 slots.
            double a = -Math.PI/2 + i * (Math.PI*2/n);
            int lx = cx + (int) Math.round(Math.cos(a) * r);
            int ly = cy + (int) Math.round(Math.sin(a) * r);
            if (inBox(mx, my, lx, ly)) return i;
        }
        return -2; // off the wheel = keep current state
    }

    private static boolean inBox(double mx, double my, int cx, int cy) {
        // Hit area is the thumbnail plus its 2-pixel frame: 44x58.
        return mx >= cx - PREV_HALF_W - 2 && mx <= cx + PREV_HALF_W + 2
            && my >= cy - PREV_HALF_H - 2 && my <= cy + PREV_HALF_H + 2;
    }

    /**
     * Starts far outside every box, so a release before the first render picks nothing.
     */
    private int lastMouseX = -9999, lastMouseY = -9999;

    /** Apply the hovered slot from the cursor's last known position, then close. */
    public void releaseSelect() {
        // Uses the cursor position from the last render, not the current input event.
        int box = pickBox(lastMouseX, lastMouseY);
        if (box != -2) apply(box);
        method_25419();
    }

    private void apply(int hovered) {
        class_310 mc = field_22787;
        // Refuse to leave prone when there isn't room for a standing box.
        boolean newProne = hovered >= 0 && LYING[hovered];
        if (!newProne && mc.field_1724 != null && ProneState.isProne(mc.field_1724.method_5667())
                && mc.field_1687 != null) {
            class_4048 stand =
                mc.field_1724.method_18377(class_4050.field_18076);
            // If there is no room to stand, the whole change is dropped, but releaseSelect still
            // closes the screen.
            if (!mc.field_1687.method_8587(mc.field_1724, stand.method_30757(mc.field_1724.method_73189()))) return;
        }
        if (hovered >= 0) {
            // Copy the pose constant into the runtime buffer so the static
            // POSES array is never mutated.
            System.arraycopy(POSES[hovered], 0, PaintState.pausePose, 0, 27);
            PaintState.pauseCapture = false;
            PaintState.animationsPaused = true;
            PoseNet.publish(true, PaintState.pausePose);
            // The pose is published before the prone state changes.
            setProne(LYING[hovered]);
        } else {
            PaintState.animationsPaused = false;
            PoseNet.publish(false, null);
            setProne(false);                          // standing back up clears prone
        }
    }

    /** Locally flip the prone flag, recompute dimensions and notify the server.
     *  Skips silently when the requested state already matches. */
    private static void setProne(boolean on) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        // No packet is sent when the state already matches.
        if (ProneState.isProne(mc.field_1724.method_5667()) == on) return;
        ProneState.set(mc.field_1724.method_5667(), on);
        // The flag is set before dimensions are recomputed, so the new size follows it.
        mc.field_1724.method_18382();
        ClientPlayNetworking.send(new PronePayload(on));
    }

    /** Clear prone locally + notify the server. */
    public static void clearProneLocal() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        // Unlike setProne, this does not recompute dimensions.
        if (!ProneState.isProne(mc.field_1724.method_5667())) return;
        ProneState.set(mc.field_1724.method_5667(), false);
        ClientPlayNetworking.send(new PronePayload(false));
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Kept for releaseSelect, which has no cursor position of its own.
        lastMouseX = mouseX;
        lastMouseY = mouseY;
        int w = field_22789, h = field_22790;
        int cx = w / 2, cy = h / 2;
        int n = NAMES.length;
        ctx.method_25294(0, 0, w, h, 0x88000000);
        // Must match the radius in pickBox, or hit boxes and thumbnails drift apart.
        double r = Math.min(82, Math.min(w, h) * 0.24);
        int hovered = pickBox(mouseX, mouseY);

        // Centre = Stand.
        drawPreview(ctx, cx, cy, STAND, hovered == -1);

        // 8 posed-mannequin thumbnails.
        for (int i = 0; i < n; i++) {
            double a = -Math.PI/2 + i * (Math.PI*2/n);
            int lx = cx + (int) Math.round(Math.cos(a) * r);
            int ly = cy + (int) Math.round(Math.sin(a) * r);
            drawPreview(ctx, lx, ly, POSES[i], i == hovered);
        }

        // Hint: hovered slot name (or Stand for centre).
        String hint = (hovered == -1) ? "Stand"
                    : (hovered >= 0)   ? NAMES[hovered]
                    : "";
        // Off the wheel the hint is empty and nothing is drawn.
        if (!hint.isEmpty()) {
            int hw = field_22793.method_1727(hint);
            ctx.method_51439(field_22793, class_2561.method_43470(hint),
                cx - hw / 2, cy + (int) r + 32, 0xFFFFFFFF, true);
        }
    }

    /** Pose vector for Stand — zero on every channel so the mannequin stands upright. */
    private static final float[] STAND = new float[27];

    // Thumbnail box half-extents, entity render size and view angles.
    private static final int   PREV_HALF_W = 20;
    private static final int   PREV_HALF_H = 27;
    private static final int   PREV_SIZE    = 20;
    private static final float VIEW_YAW    = 28f;
    private static final float VIEW_TILT   = 12f;   // gentle top-down tilt

    /** Draws the local player as a mannequin in the given pose, in a box centred
     *  on (cx, cy), with a tint overlay when highlighted. */
    private static void drawPreview(class_332 ctx, int cx, int cy, float[] pose, boolean hl) {
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        if (player == null) return;
        int x1 = cx - PREV_HALF_W, y1 = cy - PREV_HALF_H;
        int x2 = cx + PREV_HALF_W, y2 = cy + PREV_HALF_H;
        // Frame is 2 pixels wider on each side, matching the hit area in inBox.
        ctx.method_25294(x1 - 2, y1 - 2, x2 + 2, y2 + 2, 0x70000000);
        // Any failure while rendering is swallowed; the slot then shows only its frame.
        try {
            class_897<? super class_1309, ?> renderer = mc.method_1561().method_3953(player);
            class_10017 soloState = renderer.method_62425(player, 1f);
            // Fixed light value, so the thumbnail ignores the lighting where the player stands.
            soloState.field_61820 = 0xF000F0;
            soloState.field_61823.clear();
            soloState.field_61821 = 0;
            // Pin the thumbnail to the standing dimensions at unit scale so every
            // slot is the same mannequin at the same size.
            if (soloState instanceof class_10055 ps) {
                ps.field_53446 = 208f;
                ps.field_53447 = 0f;
                ps.field_53448 = 0f;
                // A scale of 0 or below counts as 1, so the divisions cannot divide by zero;
                // height 1.8 at scale 1.5 becomes 1.2.
                float baseScale = ps.field_53453 <= 0f ? 1f : ps.field_53453;
                class_4048 stand =
                    player.method_18377(class_4050.field_18076);
                ps.field_53329 = stand.comp_2185() / baseScale;
                ps.field_53330 = stand.comp_2186() / baseScale;
                ps.field_53453 = 1f;
                ((PreviewPoseHolder) ps).meccha$setPreviewPose(pose);
            }
            // camZ.mul(camX) right-multiplies, so swapping the operands changes the view.
            Quaternionf camZ = new Quaternionf().rotateZ((float) Math.PI);
            Quaternionf camX = new Quaternionf().rotateX((float) Math.toRadians(VIEW_TILT));
            camZ.mul(camX);
            // Lifts by half the height plus 1/16: height 1.8 gives 0.9625.
            Vector3f translation = new Vector3f(0, soloState.field_53330 / 2f + 0.0625f, 0);
            ctx.method_70856(soloState,
                /* size */ PREV_SIZE,
                /* translation */ translation,
                /* entityRotation */ camZ,
                /* spriteRotation */ camX,
                /* x1, y1, x2, y2 */ x1, y1, x2, y2);
        } catch (Throwable ignored) {}
        // Drawn after the entity so the tint covers it.
        if (hl) ctx.method_25294(x1 - 2, y1 - 2, x2 + 2, y2 + 2, HOVER_TINT);
    }
}
