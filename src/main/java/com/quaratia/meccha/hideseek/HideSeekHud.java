package com.quaratia.meccha.hideseek;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** The hide &amp; seek HUD: the top-of-screen timer (which empties toward the current phase's
 *  deadline) and the remaining participants as pixel-art icons on either side of it. */
public final class HideSeekHud {

    private HideSeekHud() {}

    private static final class_2960 HIDER = class_2960.method_60655("meccha", "textures/gui/hideseek/hider.png");
    private static final class_2960 SEEKER = class_2960.method_60655("meccha", "textures/gui/hideseek/seeker.png");
    private static final class_2960[] TIMER = new class_2960[8];
    static {
        // The frame files are numbered 1..8 and held at indices 0..7.
        for (int i = 0; i < 8; i++)
            TIMER[i] = class_2960.method_60655("meccha", "textures/gui/hideseek/timer" + (i + 1) + ".png");
    }
    private static final int HG_W = 18, HG_H = 23;
    // The participant icons sit on each side of the timer.
    private static final int ICON_H = 23, ICON_W = 17, ICON_GAP = 2;

    /** Renders the hide & seek HUD, or nothing while the mode is idle. */
    public static void render(class_332 ctx) {
        // No phase timer runs in IDLE, so nothing is drawn then.
        if (HideSeek.phase == HideSeek.Phase.IDLE) return;
        class_310 mc = class_310.method_1551();
        int cx = mc.method_22683().method_4486() / 2;
        // The timer sits near the top; the participant icons straddle it.
        int barY = 6;
        // The timer empties toward the phase deadline: frames 0 .. 7 over the current phase's length.
        float frac = HideSeek.phaseTotalTicks > 0
                ? Math.max(0.0f, Math.min(1.0f, (float) HideSeek.timerTicks / HideSeek.phaseTotalTicks))
                : 1.0f;
        // Example: with 60 of 120 ticks left, frac is 0.5 and round(3.5) is 4, so frame 4 is
        // drawn. When phaseTotalTicks is 0, frac is 1 and frame 0 (full) is drawn.
        int remaining = Math.max(0, Math.min(7, Math.round((1.0f - frac) * 7)));  // 0 = full … 7 = empty
        ctx.method_25302(class_10799.field_56883, TIMER[remaining], cx - HG_W / 2, barY, 0, 0, HG_W, HG_H, HG_W, HG_H, HG_W, HG_H);
        // The seconds remaining, as text below the timer.
        int secs = Math.max(0, (HideSeek.timerTicks + 19) / 20);
        // The seconds count is rounded up from ticks: 21 ticks show 2 and 1 tick shows 1, so 0
        // appears only when no ticks remain.
        String txt = String.valueOf(secs);
        ctx.method_51439(mc.field_1772, class_2561.method_43470(txt),
                cx - mc.field_1772.method_1727(txt) / 2, barY + HG_H + 2, 0xFFFFFFFF, true);
        // Left of the timer: hiders still alive, inner edge first, growing outward.
        int iconY = barY + (HG_H - ICON_H) / 2;
        for (int i = 0; i < HideSeek.aliveHiders; i++) {
            // x is the icon's left edge, hence (i + 1), so even the first hider icon lies fully
            // left of the timer.
            int x = cx - HG_W / 2 - 6 - (i + 1) * (ICON_W + ICON_GAP);
            ctx.method_25302(class_10799.field_56883, HIDER, x, iconY, 0, 0, ICON_W, ICON_H, 28, 37, 28, 37);
        }
        // Right of the timer: the seekers, inner edge first, growing outward.
        for (int i = 0; i < HideSeek.totalSeekers; i++) {
            // Here x is already the left edge, so the first seeker icon starts at offset 0.
            int x = cx + HG_W / 2 + 6 + i * (ICON_W + ICON_GAP);
            ctx.method_25302(class_10799.field_56883, SEEKER, x, iconY, 0, 0, ICON_W, ICON_H, 28, 37, 28, 37);
        }
    }

}
