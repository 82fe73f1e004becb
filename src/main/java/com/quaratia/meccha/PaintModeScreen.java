/*
 * Edits the shared 64x64 canvas in PaintState through a panel on the right and through clicks on
 * the player model. A left press goes first to the panel widgets, whose rectangles in the press
 * handler repeat the ones drawn in the render method. Off the panel it goes to the eyedropper, the
 * flood fill or a brush stroke, on the canvas pixel found by casting a camera ray through the
 * captured body quads. Each edit pushes a snapshot onto a static undo history, then refreshes the
 * texture and calls PaintNet.publish; a brush stroke waits for release or close to do both.
 * Colour, HSV and tool are static, so they survive reopening.
 */
package com.quaratia.meccha;

import static com.quaratia.meccha.hideseek.HideSeekScreen.drawOutline;
import static com.quaratia.meccha.hideseek.HideSeekScreen.inside;

import com.quaratia.meccha.mixin.GameRendererAccessor;
import com.quaratia.meccha.mixin.SpriteContentsAccessor;

import java.awt.Color;
import java.util.ArrayDeque;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_10799;
import net.minecraft.class_1011;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_437;
import net.minecraft.class_5498;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/**
 * Paint mode: the player seen from behind, painted directly on the model.
 * Left click paints with the current tool (brush B, fill F); holding the
 * eyedropper key (Left Shift) picks a colour from the model or, off the model,
 * from the block face under the cursor. The panel on the right holds the colour
 * picker, brightness, cover and freeze-pose toggles, Undo and Clear.
 * Right-drag orbits the camera, the wheel zooms.
 */
public class PaintModeScreen extends class_437 {
    private static final int WHITE      = 0xFFFFFFFF;
    private static final int TEXT_MUTED = 0xFF9098A6;
    /**
     * Drawn over a hovered button: white with alpha 0x26 of 0xFF, about 15% opacity.
     */
    private static final int HOVER_TINT = 0x26FFFFFF;

    /** Panel geometry: width, inner padding, SV square size, hue strip width. */
    private static final int PW = 134, PAD = 8, SV = 100, HUE_W = 12, IW = PW - 2 * PAD;
    /** Row tops, relative to the panel top. */
    private static final int Y_SV = 18, Y_SWATCH = 124, Y_TOOLS = 142, Y_BRIGHT = 174,
            Y_COVER = 190, Y_FREEZE = 210, Y_EDIT = 230, PH = 270;
    /**
     * Brightness slider range. The knob maps 0..2 linearly across IW, so 1.0, the canvas as
     * painted, sits in the middle of the track.
     */
    private static final float BRIGHT_MIN = 0f, BRIGHT_MAX = 2f;
    /**
     * Bounds for the wheel zoom factor, and for the orbit pitch in degrees during a right-drag.
     */
    private static final float ZOOM_MIN = 0.3f, ZOOM_MAX = 1.5f, PITCH_LIMIT = 60f;
    /**
     * Undo depth: pushHistory drops the oldest snapshot once more than this many are held.
     */
    private static final int MAX_HISTORY = 50;

    /** Canvas snapshots, newest first; kept across openings until {@link #clearHistory()}. */
    private static final ArrayDeque<int[]> HISTORY = new ArrayDeque<>();

    // Current colour and tool, kept across openings.
    private static float hue = 0f, sat = 0f, val = 0f;
    /**
     * Starts as opaque black, which agrees with hue, sat and val all 0, since hsvToArgb(0, 0, 0)
     * is 0xFF000000.
     */
    private static int color = 0xFF000000;
    /**
     * False means brush, true means fill; set by the tool buttons and the brush and fill keys.
     */
    private static boolean fillTool = false;

    /** What the held left button drags: 0 nothing, 1 SV square, 2 hue strip, 3 brightness, 4 brush stroke. */
    private int drag = 0;
    /** Canvas before the current brush stroke, and whether the stroke changed it. */
    private int[] strokeBefore;
    /**
     * Set only when paint really changes a pixel, so a stroke that paints nothing pushes no undo
     * snapshot and publishes nothing.
     */
    private boolean strokeChanged;
    /**
     * Whether anything clickable is under the mouse this frame; cleared at the start of each
     * render, set by the hover tests and applied to the cursor at the end.
     */
    private boolean pointer;

    public PaintModeScreen() { super(class_2561.method_43470("Paint")); }

    /**
     * Public, and the only thing that empties HISTORY; closing the screen keeps it.
     */
    public static void clearHistory() { HISTORY.clear(); }

    @Override public boolean method_25421() { return false; }

    @Override
    protected void method_25426() {
        // Sets the shared paint-mode flag when the screen opens; nothing in this class clears it.
        PaintState.paintModeOpen = true;
        field_22787.field_1690.method_31043(class_5498.field_26665);
    }

    /** No dimming or blur: the model stays visible behind the panel. */
    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {}

    /**
     * Panel left edge, PW wide with an 8-pixel right margin; for a 427-wide screen that is 427 -
     * 134 - 8 = 285.
     */
    private int px() { return field_22789 - PW - 8; }
    private int py() { return 8; }

    // ---- Rendering ----

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Reset every frame, so the cursor shape follows only this frame's hover tests.
        pointer = false;
        // x is the inner left edge (panel left plus PAD), and y is the panel top, to which every
        // Y_ row offset is added.
        int x = px() + PAD, y = py();
        ctx.method_25294(px(), y, px() + PW, y + PH, 0x90000000);
        ctx.method_51439(field_22793, class_2561.method_43470("Paint"), x, y + 5, WHITE, true);

        // Colour picker: SV square, hue strip, markers, swatch.
        ctx.method_25302(class_10799.field_56883, PickerTextures.sv(hue), x, y + Y_SV, 0f, 0f,
                SV, SV, PickerTextures.SIZE, PickerTextures.SIZE, PickerTextures.SIZE, PickerTextures.SIZE);
        // The hue strip draws a 1-pixel-wide column of the hue texture stretched to HUE_W by SV.
        ctx.method_25302(class_10799.field_56883, PickerTextures.hueV(), x + SV + 6, y + Y_SV, 0f, 0f,
                HUE_W, SV, 1, PickerTextures.SIZE, 1, PickerTextures.SIZE);
        // SV marker: saturation runs left to right and value bottom to top, so sat 0.5 and val
        // 0.25 put it at x + 50, y + 18 + 75.
        int mx = x + Math.round(sat * SV), my = y + Y_SV + Math.round((1f - val) * SV);
        drawOutline(ctx, mx - 2, my - 2, 5, 5, WHITE);
        // Hue marker: hue 1 sits at the strip top and 0 at its bottom, the inverse of the mapping
        // in dragTo.
        int hy = y + Y_SV + Math.round((1f - hue) * SV);
        drawOutline(ctx, x + SV + 5, hy - 1, HUE_W + 2, 3, WHITE);
        // One hover area covers the square, the 6-pixel gap and the hue strip.
        if (inside(mouseX, mouseY, x, y + Y_SV, SV + 6 + HUE_W, SV)) pointer = true;
        // Swatch of the current colour, full inner width and 12 pixels high.
        ctx.method_25294(x, y + Y_SWATCH, x + IW, y + Y_SWATCH + 12, color);

        // Tools.
        int half = (IW - 4) / 2;
        // The inner width is split as half = (118 - 4) / 2 = 57, then a 4-pixel gap, then the
        // remaining 57. Undo and Clear use the same split, and the hit tests in the press handler
        // must match it.
        button(ctx, mouseX, mouseY, x, y + Y_TOOLS, half, "Brush [B]", !fillTool);
        button(ctx, mouseX, mouseY, x + half + 4, y + Y_TOOLS, IW - half - 4, "Fill [F]", fillTool);

        // Brightness slider.
        float b = PaintState.brightness();
        // The label shows the factor as a percent: 1.0 reads 100% and the maximum 2.0 reads 200%.
        ctx.method_51439(field_22793, class_2561.method_43470("Brightness " + Math.round(b * 100) + "%"),
                x, y + Y_BRIGHT - 12, TEXT_MUTED, false);
        ctx.method_25294(x, y + Y_BRIGHT + 3, x + IW, y + Y_BRIGHT + 5, 0x66FFFFFF);
        // Knob x is the brightness fraction of the range times IW; b = 1.5 gives x + round(0.75 *
        // 118) = x + 89.
        int kx = x + Math.round((b - BRIGHT_MIN) / (BRIGHT_MAX - BRIGHT_MIN) * IW);
        ctx.method_25294(kx - 2, y + Y_BRIGHT, kx + 2, y + Y_BRIGHT + 8, WHITE);
        if (inside(mouseX, mouseY, x, y + Y_BRIGHT, IW, 8)) pointer = true;

        button(ctx, mouseX, mouseY, x, y + Y_COVER, IW, "Cover: " + (PaintState.coverEnabled ? "On" : "Off"), PaintState.coverEnabled);
        button(ctx, mouseX, mouseY, x, y + Y_FREEZE, IW, "Freeze Pose: " + (PaintState.animationsPaused ? "On" : "Off"), PaintState.animationsPaused);
        // Undo and Clear are actions, so they are never drawn in the on state.
        button(ctx, mouseX, mouseY, x, y + Y_EDIT, half, "Undo", false);
        button(ctx, mouseX, mouseY, x + half + 4, y + Y_EDIT, IW - half - 4, "Clear", false);

        ctx.method_51439(field_22793, class_2561.method_43470("Shift: eyedropper"), x, y + Y_EDIT + 22, TEXT_MUTED, false);
        ctx.method_51439(field_22793, class_2561.method_43470("Right-drag: orbit, wheel: zoom"), x, y + Y_EDIT + 32, TEXT_MUTED, false);

        // Applied once, after every hover test of this frame has run.
        Cursors.pointer(pointer);
    }

    /**
     * Draws a 16-pixel-high button, lighter when on, tinted when hovered, with the label centred
     * at x + (w - tw) / 2. A hover also asks for the pointer cursor.
     */
    private void button(class_332 ctx, int mx, int my, int x, int y, int w, String label, boolean on) {
        boolean hov = inside(mx, my, x, y, w, 16);
        if (hov) pointer = true;
        ctx.method_25294(x, y, x + w, y + 16, on ? 0x88FFFFFF : 0x55000000);
        if (hov) ctx.method_25294(x, y, x + w, y + 16, HOVER_TINT);
        int tw = field_22793.method_1727(label);
        ctx.method_51439(field_22793, class_2561.method_43470(label), x + (w - tw) / 2, y + 4, WHITE, false);
    }

    @Override
    public void method_25432() {
        // A stroke still held when the screen closes is finished here, so its undo snapshot is
        // pushed and the canvas is published.
        endStroke();
        Cursors.reset();
        super.method_25432();
    }

    // ---- Input ----

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mx = click.comp_4798(), my = click.comp_4799();
        // Only button 0 acts here. Other buttons are consumed at once, and orbiting is done by the
        // drag handler for button 1.
        if (click.method_74245() != 0) return true; // right button: orbit by dragging
        int x = px() + PAD, y = py();
        // Any press inside the panel rectangle is consumed, even in the gaps between widgets.
        if (inside(mx, my, px(), y, PW, PH)) {
            int half = (IW - 4) / 2;
            // Each drag widget records itself as the drag owner and applies the press position at
            // once, so a plain click also sets the value.
            if (inside(mx, my, x, y + Y_SV, SV, SV)) { drag = 1; dragTo(mx, my); }
            else if (inside(mx, my, x + SV + 6, y + Y_SV, HUE_W, SV)) { drag = 2; dragTo(mx, my); }
            else if (inside(mx, my, x, y + Y_BRIGHT, IW, 8)) { drag = 3; dragTo(mx, my); }
            else if (inside(mx, my, x, y + Y_TOOLS, half, 16)) fillTool = false;
            else if (inside(mx, my, x + half + 4, y + Y_TOOLS, IW - half - 4, 16)) fillTool = true;
            else if (inside(mx, my, x, y + Y_COVER, IW, 16)) {
                // Toggling the cover rewrites the texture and publishes the change straight away;
                // it is not recorded in undo.
                PaintState.coverEnabled = !PaintState.coverEnabled;
                PaintState.refresh();
                PaintNet.publish();
            } else if (inside(mx, my, x, y + Y_FREEZE, IW, 16)) {
                if (PaintState.animationsPaused) {
                    PaintState.animationsPaused = false;
                    // Unfreezing only clears the flag and hands off to PoseNet.afterToggle.
                    PoseNet.afterToggle();
                } else {
                    // The model mixin copies the live part angles on its next frame and publishes them;
                    // the body offsets a pose wheel pick left behind are cleared, so the live pose is held.
                    java.util.Arrays.fill(PaintState.pausePose, 21, 27, 0f);
                    PaintState.animationsPaused = true;
                    // Only requests the capture; the copy of the angles and the publish happen
                    // elsewhere, on the next model frame.
                    PaintState.pauseCapture = true;
                }
            } else if (inside(mx, my, x, y + Y_EDIT, half, 16)) undo();
            else if (inside(mx, my, x + half + 4, y + Y_EDIT, IW - half - 4, 16)) {
                // Clear can be undone: the clone is pushed before the canvas is whitened.
                pushHistory(PaintState.canvas.clone());
                PaintState.clearWhite();
                PaintNet.publish();
            }
            return true; // the panel never paints through
        }
        // Pixel index under the cursor, or -1 when the ray hits no captured quad.
        int idx = pixelAt(mx, my);
        // The eyedropper overrides both tools while its key is held. On the model it reads the raw
        // canvas value, not the brightness-adjusted one; off the model it reads the block texture.
        if (held(MecchaClient.eyedropperKey)) {
            if (idx >= 0) pick(PaintState.canvas[idx]);
            else pickBlock(mx, my);
        } else if (fillTool) {
            // Snapshot taken first, because fill changes the canvas in place. It is pushed only
            // when fill reports a change, so filling a region with its own colour leaves the
            // history alone.
            int[] before = PaintState.canvas.clone();
            if (idx >= 0 && fill(idx)) { pushHistory(before); PaintState.refresh(); PaintNet.publish(); }
        } else {
            // A stroke may start off the model; it paints wherever the drag crosses it.
            drag = 4;
            // One whole-canvas copy per stroke, so endStroke can push the stroke as a single undo
            // step however many pixels it paints.
            strokeBefore = PaintState.canvas.clone();
            strokeChanged = false;
            if (idx >= 0) paint(idx);
        }
        return true;
    }

    @Override
    public boolean method_25403(class_11909 click, double dx, double dy) {
        // Right-drag orbits at 0.6 degrees per pixel. Yaw is unbounded and pitch is clamped, so
        // pitch 55 plus a dy of 20 gives 67, stored as 60.
        if (click.method_74245() == 1) {
            PaintState.orbitYaw += (float) dx * 0.6f;
            PaintState.orbitPitch = Math.max(-PITCH_LIMIT, Math.min(PITCH_LIMIT, PaintState.orbitPitch + (float) dy * 0.6f));
            return true;
        }
        if (drag == 4) {
            // Each drag event paints only the single pixel under the cursor, if any.
            int idx = pixelAt(click.comp_4798(), click.comp_4799());
            if (idx >= 0) paint(idx);
        } else if (drag != 0) {
            // Drags 1 to 3 re-apply the SV, hue or brightness mapping for the new position.
            dragTo(click.comp_4798(), click.comp_4799());
        }
        return true;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Only the left release ends a drag. A brightness drag publishes once here rather than on
        // every step, and endStroke pushes nothing unless a brush stroke changed a pixel.
        if (click.method_74245() == 0) {
            if (drag == 3) PaintNet.publish();
            endStroke();
            drag = 0;
        }
        return true;
    }

    @Override
    public boolean method_25401(double mx, double my, double h, double v) {
        // Wheel up (v > 0) multiplies the zoom by 0.9 and wheel down divides by it; from 1.0, five
        // steps in give about 0.59, and the clamp stops at 0.3 and 1.5.
        float z = v > 0 ? PaintState.zoom * 0.9f : PaintState.zoom / 0.9f;
        PaintState.zoom = Math.max(ZOOM_MIN, Math.min(ZOOM_MAX, z));
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        int k = input.comp_4795();
        // Compared against the key currently bound to the binding, so a rebound brush or fill key
        // is followed.
        if (k == KeyBindingHelper.getBoundKeyOf(MecchaClient.brushKey).method_1444()) { fillTool = false; return true; }
        if (k == KeyBindingHelper.getBoundKeyOf(MecchaClient.fillKey).method_1444()) { fillTool = true; return true; }
        // Ctrl+Z undoes, with either Control key read from the raw window state.
        if (k == GLFW.GLFW_KEY_Z && (rawDown(GLFW.GLFW_KEY_LEFT_CONTROL) || rawDown(GLFW.GLFW_KEY_RIGHT_CONTROL))) { undo(); return true; }
        // Any other key, such as Escape, goes to the base screen handling.
        return super.method_25404(input);
    }

    private boolean held(class_304 key) { return rawDown(KeyBindingHelper.getBoundKeyOf(key).method_1444()); }

    /**
     * Reads the physical key state from the window, so a held key counts without any press event
     * reaching this screen.
     */
    private boolean rawDown(int code) { return class_3675.method_15987(field_22787.method_22683(), code); }

    /** Applies a drag on the SV square, the hue strip or the brightness slider. */
    private void dragTo(double mx, double my) {
        int x = px() + PAD, y = py();
        if (drag == 1) {
            // sat comes from the x offset and val from the inverted y offset; a press at x + 25, y
            // + 18 + 100 gives sat 0.25 and val 0.
            sat = clamp01((float) (mx - x) / SV);
            val = 1f - clamp01((float) (my - y - Y_SV) / SV);
        } else if (drag == 2) {
            // Inverted like the marker: the top of the strip gives hue 1.
            hue = 1f - clamp01((float) (my - y - Y_SV) / SV);
        } else if (drag == 3) {
            // Maps 0..IW to 0..2; the return skips the colour recompute, because brightness is not
            // part of the paint colour.
            PaintState.setBrightness(BRIGHT_MIN + clamp01((float) (mx - x) / IW) * (BRIGHT_MAX - BRIGHT_MIN));
            return;
        }
        // Recomputed after every SV or hue move, so color always matches the markers.
        color = PaintState.hsvToArgb(hue, sat, val);
    }

    private static float clamp01(float f) { return Math.max(0f, Math.min(1f, f)); }

    // ---- Canvas edits ----

    private void paint(int idx) {
        // Skips pixels that already have the colour, which avoids a refresh that rewrites all 4096
        // texture pixels.
        if (PaintState.canvas[idx] == color) return;
        PaintState.canvas[idx] = color;
        strokeChanged = true;
        // The texture is refreshed per pixel so the stroke shows at once; the publish waits for
        // endStroke.
        PaintState.refresh();
    }

    /** Publishes a finished brush stroke once, with its undo snapshot. */
    private void endStroke() {
        if (strokeBefore != null && strokeChanged) {
            pushHistory(strokeBefore);
            PaintNet.publish();
        }
        // Reset on every call, so a second call after release or on close does nothing.
        strokeBefore = null;
        strokeChanged = false;
    }

    /** Fills the 4-connected region of the pixel's colour; false when nothing changed. */
    private static boolean fill(int start) {
        int[] c = PaintState.canvas;
        int target = c[start];
        // Required: if target equals color, filled pixels would still match target, and the loop
        // would push neighbours forever.
        if (target == color) return false;
        ArrayDeque<Integer> todo = new ArrayDeque<>();
        // An explicit stack rather than recursion. A pixel can be pushed more than once, and the
        // c[i] != target check skips the ones already filled.
        todo.push(start);
        while (!todo.isEmpty()) {
            int i = todo.pop();
            if (c[i] != target) continue;
            c[i] = color;
            // Index to coordinates: 130 gives x 2, y 2. The guards keep neighbours inside the
            // 64x64 grid, so x 63 never spills into x 0 of the next row.
            int px = i % 64, py = i / 64;
            if (px > 0) todo.push(i - 1);
            if (px < 63) todo.push(i + 1);
            if (py > 0) todo.push(i - 64);
            if (py < 63) todo.push(i + 64);
        }
        return true;
    }

    private static void pushHistory(int[] snapshot) {
        // Newest first; when the limit is passed, the snapshot removed from the tail is the
        // oldest.
        HISTORY.push(snapshot);
        if (HISTORY.size() > MAX_HISTORY) HISTORY.removeLast();
    }

    private static void undo() {
        if (HISTORY.isEmpty()) return;
        // canvas is a final array, so the snapshot is copied into it rather than swapped in; the
        // snapshot is popped and not kept for redo.
        System.arraycopy(HISTORY.pop(), 0, PaintState.canvas, 0, PaintState.canvas.length);
        PaintState.refresh();
        PaintNet.publish();
    }

    private static void pick(int argb) {
        // Alpha is forced opaque, so a picked translucent pixel still paints solid. The AWT HSB
        // values (all 0..1) move the markers to match the picked colour.
        color = argb | 0xFF000000;
        float[] hsv = Color.RGBtoHSB((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, null);
        hue = hsv[0]; sat = hsv[1]; val = hsv[2];
    }

    // ---- Picking ----

    /** Direction of the camera ray through the screen point, in world axes. */
    private Vector3f rayDir(double mx, double my) {
        class_4184 cam = field_22787.field_1773.method_19418();
        // Field of view through the mixin accessor, in degrees, as the toRadians call below
        // expects.
        float fov = ((GameRendererAccessor) field_22787.field_1773).meccha$getFov(cam, 1.0f, true);
        float yaw = (float) Math.toRadians(cam.method_19330()), pitch = (float) Math.toRadians(cam.method_19329());
        // Forward vector from yaw and pitch: yaw 0, pitch 0 gives (0, 0, 1), and yaw 90 gives (-1,
        // 0, 0).
        Vector3f fwd = new Vector3f((float) (-Math.sin(yaw) * Math.cos(pitch)), (float) -Math.sin(pitch),
                (float) (Math.cos(yaw) * Math.cos(pitch)));
        // Horizontal right vector; at yaw 0 it is (-1, 0, 0).
        Vector3f right = new Vector3f((float) -Math.cos(yaw), 0f, (float) -Math.sin(yaw));
        // up = right × forward; at yaw 0, pitch 0 that is (-1, 0, 0) × (0, 0, 1) = (0, 1, 0).
        Vector3f up = new Vector3f(right).cross(fwd);
        // Half the vertical view extent at unit distance.
        float th = (float) Math.tan(Math.toRadians(fov) / 2.0);
        // Screen x mapped to -1..1 and scaled by the aspect ratio; the screen centre gives 0.
        float sx = (float) (2.0 * mx / field_22789 - 1.0) * th * field_22789 / field_22790;
        // Screen y is flipped, so the top of the screen gives +th.
        float sy = (float) (1.0 - 2.0 * my / field_22790) * th;
        return fwd.add(right.mul(sx)).add(up.mul(sy)).normalize();
    }

    /**
     * Canvas index (y*64+x) of the nearest captured quad under the cursor, or -1.
     * Quads are relative to the camera, so the ray starts at the origin.
     */
    private int pixelAt(double mx, double my) {
        Vector3f d = rayDir(mx, my);
        float best = Float.MAX_VALUE;
        int hit = -1;
        // Each quad is 20 floats, 5 per vertex: x, y, z, u, v.
        for (float[] q : PaintState.bodyQuads) {
            for (int k = 1; k <= 2; k++) { // triangles (0,1,2) and (0,2,3)
                // Offsets of vertex 0, k and k + 1: k = 1 gives 5 and 10, and k = 2 gives 10 and
                // 15.
                int a = 0, b = k * 5, c = (k + 1) * 5;
                Vector3f v0 = new Vector3f(q[a], q[a + 1], q[a + 2]);
                Vector3f e1 = new Vector3f(q[b], q[b + 1], q[b + 2]).sub(v0);
                Vector3f e2 = new Vector3f(q[c], q[c + 1], q[c + 2]).sub(v0);
                // Möller–Trumbore ray–triangle test with the ray starting at the origin, which
                // makes s just -v0.
                Vector3f p = new Vector3f(d).cross(e2);
                float det = e1.dot(p);
                // A ray parallel to the triangle's plane cannot hit it.
                if (Math.abs(det) < 1e-9f) continue;
                Vector3f s = new Vector3f(v0).negate();
                float u = s.dot(p) / det;
                if (u < 0f || u > 1f) continue;
                Vector3f qv = new Vector3f(s).cross(e1);
                float v = d.dot(qv) / det;
                if (v < 0f || u + v > 1f) continue;
                float t = e2.dot(qv) / det;
                // Keeps only hits in front of the camera and nearer than the best so far, so the
                // front surface wins over parts behind it.
                if (t <= 0f || t >= best) continue;
                best = t;
                // Texture coordinates interpolated with the same barycentric u, v as the hit
                // point.
                float tu = q[a + 3] + u * (q[b + 3] - q[a + 3]) + v * (q[c + 3] - q[a + 3]);
                float tv = q[a + 4] + u * (q[b + 4] - q[a + 4]) + v * (q[c + 4] - q[a + 4]);
                // UV to pixel; tu = 1.0 would give 64, which is clamped to 63.
                int x = Math.max(0, Math.min(63, (int) (tu * 64f)));
                int y = Math.max(0, Math.min(63, (int) (tv * 64f)));
                hit = y * 64 + x;
            }
        }
        return hit;
    }

    /** Eyedropper off the model: the colour of the block face under the cursor, from its texture. */
    private void pickBlock(double mx, double my) {
        class_310 mc = field_22787;
        // With no world or player loaded, the pick does nothing.
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        class_243 from = mc.field_1773.method_19418().method_19326();
        Vector3f d = rayDir(mx, my);
        // The ray reaches 64 blocks from the camera position.
        class_243 to = from.method_1031(d.x * 64.0, d.y * 64.0, d.z * 64.0);
        class_239 hit = mc.field_1687.method_17742(new class_3959(from, to,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, mc.field_1724));
        // Misses and non-block hits leave the colour unchanged.
        if (hit.method_17783() != class_239.class_240.field_1332 || !(hit instanceof class_3965 bh)) return;
        // Pixels come from the first image of the block state's sprite, read through the accessor.
        class_1011 img = ((SpriteContentsAccessor) mc.method_1541().method_3351()
                .method_3339(mc.field_1687.method_8320(bh.method_17777())).method_45851()).meccha$images()[0];
        // The face is the axis whose hit coordinate lies on a block boundary; u, v run along the other two.
        class_243 p = hit.method_17784();
        // Distance of each hit coordinate to the nearest whole number; the face's axis has a
        // distance of about 0.
        double ex = edge(p.field_1352), ey = edge(p.field_1351), ez = edge(p.field_1350);
        double u, v;
        // y is tried first (top and bottom faces use x and z), then x (z and flipped y), else z (x
        // and flipped y). A hit at (3.25, 70.6, 5.0) has ez = 0, so u = 0.25 and v = 1 - 0.6 =
        // 0.4.
        if (ey <= ex && ey <= ez) { u = frac(p.field_1352); v = frac(p.field_1350); }
        else if (ex <= ez) { u = frac(p.field_1350); v = 1 - frac(p.field_1351); }
        else { u = frac(p.field_1352); v = 1 - frac(p.field_1351); }
        int size = img.method_4307(); // first frame of an animated strip
        // The min stops a u or v of exactly 1 from reading past the last pixel; pick then forces
        // alpha to opaque.
        pick(img.method_61940(Math.min(size - 1, (int) (u * size)), Math.min(size - 1, (int) (v * size))));
    }

    /**
     * Uses floor, so negative coordinates still give 0..1: -0.25 gives 0.75.
     */
    private static double frac(double c) { return c - Math.floor(c); }

    /**
     * 0 on a block boundary, at most 0.5 in the middle of a block.
     */
    private static double edge(double c) { return Math.abs(c - Math.rint(c)); }
}
