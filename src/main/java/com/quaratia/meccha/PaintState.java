package com.quaratia.meccha;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Client-side state of the local player's disguise: the 64x64 cover canvas and
 * its runtime texture, the brightness, the frozen pose, the paint-mode camera
 * (orbit, zoom) and the crawl / look-lock flags.
 */
public final class PaintState {
    private PaintState() {}

    /** Whether the painted cover replaces the local player's skin. */
    public static boolean coverEnabled = false;
    /** True while the paint mode screen is open. */
    public static boolean paintModeOpen = false;
    /** While true the local model holds {@link #pausePose} instead of animating. */
    public static boolean animationsPaused = false;
    /** Asks the model mixin to copy the live pose into {@link #pausePose} once and publish it. */
    public static boolean pauseCapture = false;
    /** Seeker crawl forced on with the crawl key. */
    public static boolean forceCrawl = false;
    /** Rotation lock: the player's facing is pinned, the camera looks freely. */
    public static boolean lookLocked = false;

    /** Paint-mode camera orbit in degrees, added to the camera's rotation. */
    public static float orbitYaw = 0.0f, orbitPitch = 0.0f;
    /** Paint-mode camera distance multiplier; 1.0 when not zoomed. */
    public static float zoom = 1.0f;
    /** Facing pinned by the rotation lock, and the free camera angles while locked. */
    public static float lockedYaw, lockedPitch, freeLookYaw, freeLookPitch;
    /** Pitch / yaw readouts of the local model's parts, written each frame by the model mixin. */
    public static float poseRArmPitch, poseLArmPitch, poseRLegPitch, poseLLegPitch, poseHeadPitch, poseHeadYaw;

    /** The held pose: 27 angles, laid out as EmoteWheel describes. */
    public static final float[] pausePose = new float[27];

    /**
     * The local model's quads captured while paint mode is open: 20 floats a quad, four vertices
     * of x, y, z (relative to the camera, as the entity render matrices are), u, v (0..1).
     */
    public static final List<float[]> bodyQuads = new ArrayList<>();

    /** The cover canvas: 64x64 ARGB, row-major (pixel (x, y) at y*64+x), white at first. */
    public static final int[] canvas = new int[64 * 64];
    static { Arrays.fill(canvas, 0xFFFFFFFF); }

    private static float brightness = 1.0f;

    private static final class_2960 ID = class_2960.method_60655(Meccha.MOD_ID, "paint/self");
    private static class_1043 tex;

    public static void clearWhite() {
        Arrays.fill(canvas, 0xFFFFFFFF);
        refresh();
    }

    public static float brightness() { return brightness; }

    /** Brightness the cover is shown and sent with (1.0 = the canvas as painted). */
    public static void setBrightness(float b) {
        brightness = b;
        refresh();
    }

    /** The canvas with the brightness applied to each colour channel (clamped to 255). */
    public static int[] displayPixels() {
        int[] out = new int[canvas.length];
        for (int i = 0; i < canvas.length; i++) {
            int c = canvas[i];
            int r = Math.min(255, Math.round(((c >> 16) & 0xFF) * brightness));
            int g = Math.min(255, Math.round(((c >> 8) & 0xFF) * brightness));
            int b = Math.min(255, Math.round((c & 0xFF) * brightness));
            out[i] = (c & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
        return out;
    }

    /** Hue, saturation and value in 0..1 (hue 1 = hue 0) to an opaque ARGB colour. */
    public static int hsvToArgb(float h, float s, float v) {
        float hh = (h - (float) Math.floor(h)) * 6f;
        int i = (int) hh;
        float f = hh - i;
        float p = v * (1f - s), q = v * (1f - s * f), t = v * (1f - s * (1f - f));
        float r, g, b;
        switch (i) {
            case 0 -> { r = v; g = t; b = p; }
            case 1 -> { r = q; g = v; b = p; }
            case 2 -> { r = p; g = v; b = t; }
            case 3 -> { r = p; g = q; b = v; }
            case 4 -> { r = t; g = p; b = v; }
            default -> { r = v; g = p; b = q; }
        }
        return 0xFF000000 | (Math.round(r * 255f) << 16) | (Math.round(g * 255f) << 8) | Math.round(b * 255f);
    }

    /** The runtime texture of {@link #displayPixels()}, registered on first use. */
    public static class_2960 textureId() {
        if (tex == null) {
            tex = new class_1043(() -> "meccha_paint_self", new class_1011(64, 64, false));
            class_310.method_1551().method_1531().method_4616(ID, tex);
            refresh();
        }
        return ID;
    }

    /** Writes the display pixels into the texture; call after any change of the canvas. */
    public static void refresh() {
        if (tex == null) return;
        class_1011 img = tex.method_4525();
        if (img == null) return;
        int[] px = displayPixels();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.method_61941(x, y, px[y * 64 + x]);
            }
        }
        tex.method_4524();
    }
}
