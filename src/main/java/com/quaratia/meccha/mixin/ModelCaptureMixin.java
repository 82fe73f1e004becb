/*
 * While paint mode is open, rebuilds the local player's body as a list of world-transformed quads
 * each frame and stores it in PaintState.bodyQuads. The hook runs inside class_922.method_4054,
 * just after method_4058. It passes the render state to the model, pushes the matrix stack and
 * applies a flip, the player scale, optional paused-pose rig offsets and a downward shift. It then
 * walks every cuboid face of the model parts. The pop restores the stack before the renderer
 * continues.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.PaintState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10042;
import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_583;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_922;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_922.class)
public abstract class ModelCaptureMixin {
    @Shadow protected class_583 field_4737;

    @Inject(
            method = "method_4054",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_922;method_4058(Lnet/minecraft/class_10042;Lnet/minecraft/class_4587;FF)V",
                    shift = At.Shift.AFTER))
    private void meccha$captureLocalQuads(class_10042 state, class_4587 matrices,
                                          class_11659 queue, class_12075 cam, CallbackInfo ci) {
        // The model field can be null, and no capture happens then.
        if (!PaintState.paintModeOpen || field_4737 == null) return;
        var mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        if (!(state instanceof class_10055 prs)) return;
        // Only the render state whose entity id matches the local player is captured; renders of
        // other players return before touching bodyQuads.
        if (prs.field_53528 != mc.field_1724.method_5628()) return;

        // Quads are gathered in a local list first, so bodyQuads changes only once the whole walk
        // has finished.
        List<float[]> quads = new ArrayList<>();
        // Passing this frame's render state to the model before the walk makes the walked parts
        // reflect that state.
        field_4737.method_2819(state);
        // Flip and apply the standard 0.9375 player scale.
        matrices.method_22903();
        matrices.method_22905(-1.0f, -1.0f, 1.0f);
        matrices.method_22905(0.9375f, 0.9375f, 0.9375f);
        // Apply the stored full-rig offsets of the paused pose.
        if (PaintState.animationsPaused) {
            float[] pp = PaintState.pausePose;
            // The rig offsets sit at indices 21 to 26, after the 21 part-rotation values. A
            // shorter array gives 0 for each missing index, and a 0 offset skips its transform.
            float turn = pp.length > 21 ? pp[21] : 0f;
            float drop = pp.length > 22 ? pp[22] : 0f;
            float pitch = pp.length > 23 ? pp[23] : 0f;
            float pivot = pp.length > 24 ? pp[24] : 0f;
            float roll = pp.length > 25 ? pp[25] : 0f;
            float zoff = pp.length > 26 ? pp[26] : 0f;
            // Drop / forward slide are pure translations.
            if (drop != 0f || zoff != 0f) matrices.method_46416(0f, drop, zoff);
            // Lean pitch + lean roll both rotate about the pivot height.
            if (pitch != 0f || roll != 0f) {
                // Translating up to the pivot, rotating and translating back makes pitch and roll
                // turn about height pivot rather than the origin; pitch is applied before roll.
                matrices.method_46416(0f, pivot, 0f);
                if (pitch != 0f) matrices.method_22907(class_7833.field_40714.rotation(pitch));
                if (roll != 0f) matrices.method_22907(class_7833.field_40718.rotation(roll));
                matrices.method_46416(0f, -pivot, 0f);
            }
            // Turn is applied last, about the origin, after the pivot translation has been undone.
            if (turn != 0f) matrices.method_22907(class_7833.field_40716.rotation(turn));
        }
        // Shift the model down by its usual render offset.
        matrices.method_46416(0f, -1.501f, 0f);

        field_4737.method_63512().method_35745(matrices, (entry, path, idx, cuboid) -> {
            // Parts whose path contains any of these five substrings contribute no quads; a part
            // with a null path is kept.
            if (path != null && (path.contains("hat") || path.contains("jacket")
                    || path.contains("sleeve") || path.contains("pants") || path.contains("cape"))) return;
            Matrix4f m = entry.method_23761();
            for (class_630.class_593 quad : cuboid.field_3649) {
                class_630.class_618[] verts = quad.comp_3184();
                // Each quad packs four vertices of five floats: transformed x, y, z, then
                // comp_3187 and comp_3188. Vertex i starts at i*5, so vertex 2 fills indices 10 to
                // 14.
                float[] q = new float[20];
                for (int i = 0; i < 4; i++) {
                    class_630.class_618 v = verts[i];
                    // The vertex position goes through the entry's pose matrix, so the stored
                    // coordinates already include every transform pushed above.
                    Vector3f p = m.transformPosition(new Vector3f(
                            v.method_74250(), v.method_74251(), v.method_74252()));
                    q[i * 5] = p.x;
                    q[i * 5 + 1] = p.y;
                    q[i * 5 + 2] = p.z;
                    q[i * 5 + 3] = v.comp_3187();
                    q[i * 5 + 4] = v.comp_3188();
                }
                quads.add(q);
            }
        });
        // The pop must match the push above, or the renderer that continues after this hook would
        // draw with the capture transforms still applied.
        matrices.method_22909();

        // Clear then addAll replaces the previous frame's quads as a whole; any early return above
        // leaves the old list in place.
        PaintState.bodyQuads.clear();
        PaintState.bodyQuads.addAll(quads);
    }
}
