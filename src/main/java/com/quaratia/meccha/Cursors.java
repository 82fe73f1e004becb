package com.quaratia.meccha;

import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

/**
 * Sets the OS mouse cursor directly through GLFW, here to switch to a
 * pointing hand.
 */
public final class Cursors {
    private Cursors() {}

    /**
     * 0 means the hand cursor has not been created yet; once created it is reused.
     */
    private static long hand = 0L;
    /** Last shape we asked GLFW for. -1 = unknown, 0/1 = arrow/pointing. We
        only switch when this changes so we don't re-set the same cursor every
        frame. */
    private static int state = -1;

    /** Switch between pointing hand and the default arrow. Idempotent. */
    public static void pointer(boolean on) {
        class_310 mc = class_310.method_1551();
        // With no window yet, nothing happens and state is left as is, so a later call tries
        // again.
        if (mc.method_22683() == null) return;
        int want = on ? 1 : 0;
        // The first call always gets through because state starts at -1.
        if (want == state) return;
        state = want;
        long win = mc.method_22683().method_4490();
        if (on) {
            if (hand == 0L) hand = GLFW.glfwCreateStandardCursor(GLFW.GLFW_POINTING_HAND_CURSOR);
            GLFW.glfwSetCursor(win, hand);
        } else {
            // A null (0) cursor makes GLFW use the default arrow.
            GLFW.glfwSetCursor(win, 0L);
        }
    }

    /** Force the cursor back to the default arrow. */
    public static void reset() { pointer(false); }
}
