package com.quaratia.meccha;

import com.quaratia.meccha.hideseek.HideSeekScreen;

import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Keeps the mod's own screens (paint mode, emote wheel, hide-and-seek) at a
 * constant on-screen size regardless of the GUI-scale setting.
 */
public final class UiScale {

    /** Reference design height these screens lay out at. */
    private static final double DESIGN_HEIGHT = 432.0;

    private UiScale() {}

    public static boolean active() {
        class_310 mc = class_310.method_1551();
        if (mc == null) return false;
        class_437 s = mc.field_1755;
        return s instanceof PaintModeScreen || s instanceof EmoteWheel || s instanceof HideSeekScreen;
    }

    /** The constant scale for the current framebuffer height. */
    public static int scaleFor(int framebufferHeight) {
        return Math.max(1, (int) Math.round(framebufferHeight / DESIGN_HEIGHT));
    }
}
