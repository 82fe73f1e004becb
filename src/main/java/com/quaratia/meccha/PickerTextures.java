/*
 * Builds three colour-picker textures on the client and registers them under fixed meccha ids: a
 * 128 by 128 saturation-value square for a given hue, plus one horizontal and one vertical hue
 * strip. Each texture is created on its first request, and its pixels come from
 * PaintState.hsvToArgb. The two strips are filled only once, while the square is redrawn only when
 * the requested hue changes.
 */
package com.quaratia.meccha;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/** Runtime textures for the SV box + hue sliders (pixels computed in Java). */
public final class PickerTextures {

    public static final int SIZE = 128;
    private PickerTextures() {}

    public static final class_2960 SV_ID = class_2960.method_60655(Meccha.MOD_ID, "sv_picker");
    public static final class_2960 HUE_ID = class_2960.method_60655(Meccha.MOD_ID, "hue_strip");
    public static final class_2960 HUEV_ID = class_2960.method_60655(Meccha.MOD_ID, "hue_strip_v");

    private static class_1043 svTex;
    private static class_1043 hueTex;
    private static class_1043 hueVTex;
    /**
     * NaN never equals any float, so the first sv call after the texture is created always draws;
     * later calls redraw only for a different hue.
     */
    private static float svHue = Float.NaN;

    public static class_2960 sv(float hue) {
        if (svTex == null) {
            svTex = new class_1043(() -> "meccha_sv", new class_1011(SIZE, SIZE, false));
            class_310.method_1551().method_1531().method_4616(SV_ID, svTex);
            svHue = Float.NaN;
        }
        if (hue != svHue) {
            svHue = hue;
            class_1011 img = svTex.method_4525();
            if (img != null) {
                for (int y = 0; y < SIZE; y++) {
                    // Dividing by SIZE - 1 makes the end rows and columns reach the exact limits:
                    // row 0 gives v = 1, row 127 gives v = 0, and column 127 gives s = 1.
                    float v = 1f - y / (float) (SIZE - 1);
                    for (int x = 0; x < SIZE; x++) {
                        float s = x / (float) (SIZE - 1);
                        img.method_61941(x, y, PaintState.hsvToArgb(hue, s, v));
                    }
                }
                svTex.method_4524();
            }
        }
        return SV_ID;
    }

    public static class_2960 hueV() {
        if (hueVTex == null) {
            hueVTex = new class_1043(() -> "meccha_hue_v", new class_1011(1, SIZE, false));
            class_310.method_1551().method_1531().method_4616(HUEV_ID, hueVTex);
            class_1011 img = hueVTex.method_4525();
            if (img != null) {
                for (int y = 0; y < SIZE; y++) {
                    // The vertical strip runs from hue 1 at the top row down to hue 0 at the
                    // bottom, the reverse of the horizontal strip built in hue().
                    img.method_61941(0, y, PaintState.hsvToArgb(1f - y / (float) (SIZE - 1), 1f, 1f));
                }
                hueVTex.method_4524();
            }
        }
        return HUEV_ID;
    }

    public static class_2960 hue() {
        if (hueTex == null) {
            hueTex = new class_1043(() -> "meccha_hue", new class_1011(SIZE, 1, false));
            class_310.method_1551().method_1531().method_4616(HUE_ID, hueTex);
            class_1011 img = hueTex.method_4525();
            if (img != null) {
                for (int x = 0; x < SIZE; x++) {
                    img.method_61941(x, 0, PaintState.hsvToArgb(x / (float) (SIZE - 1), 1f, 1f));
                }
                hueTex.method_4524();
            }
        }
        return HUE_ID;
    }
}
