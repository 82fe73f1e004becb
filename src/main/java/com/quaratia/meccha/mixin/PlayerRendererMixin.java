package com.quaratia.meccha.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.quaratia.meccha.ClientPoseStore;
import com.quaratia.meccha.ClientSkinStore;
import com.quaratia.meccha.PaintState;
import com.quaratia.meccha.PreviewPoseHolder;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11890;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Player rendering hooks: swaps in painted textures, hides the outer layers of
 * painted players and applies the posed body transform.
 */
@Mixin(class_1007.class)
public class PlayerRendererMixin {

    /** Painted texture for the local player and for other players with a synced cover. */
    @ModifyReturnValue(method = "method_4216", at = @At("RETURN"))
    private class_2960 meccha$paintTexture(class_2960 original, class_10055 state) {
        // The local player is matched by entity id against the render state, so this branch wins
        // even when the store also holds a cover for that player.
        class_310 mc = class_310.method_1551();
        // Local player: painted texture only while the cover is enabled
        if (mc.field_1724 != null && state.field_53528 == mc.field_1724.method_5628()) {
            if (PaintState.coverEnabled) return PaintState.textureId();
            // With the cover off, the local player keeps the normal skin and never falls through
            // to the synced store.
            return original;
        }
        // Other players: show their synced painted texture if they have one
        if (mc.field_1687 != null) {
            // The id may no longer resolve to a loaded entity; then the original texture is kept.
            class_1297 e = mc.field_1687.method_8469(state.field_53528);
            if (e != null) {
                class_2960 t = ClientSkinStore.textureFor(e.method_5667());
                if (t != null) return t;
            }
        }
        return original;
    }

    /** Right arm texture while the cover is enabled. */
    @ModifyVariable(method = "method_4220", at = @At("HEAD"), argsOnly = true)
    private class_2960 meccha$rightArmTex(class_2960 original) {
        return PaintState.coverEnabled ? PaintState.textureId() : original;
    }

    /** Left arm texture while the cover is enabled. */
    @ModifyVariable(method = "method_4221", at = @At("HEAD"), argsOnly = true)
    private class_2960 meccha$leftArmTex(class_2960 original) {
        return PaintState.coverEnabled ? PaintState.textureId() : original;
    }

    /**
     * Clears the outer layer flags of painted players, and undoes the render
     * scale on the Y of the state's position vector when it is scaled.
     */
    @Inject(method = "method_62604", at = @At("TAIL"))
    private void meccha$hideLayers(class_11890 entity, class_10055 state,
                                   float f, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        // The local player counts as painted while the cover is on. Any player with a synced cover
        // also counts.
        boolean painted = (PaintState.coverEnabled && entity == mc.field_1724)
                || ClientSkinStore.hasCover(entity.method_5667());
        if (painted) {
            state.field_61822 = 0.0F;
            state.field_53532 = false;
            state.field_53543 = false;
            state.field_53544 = false;
            state.field_53530 = false;
            state.field_53531 = false;
            state.field_53545 = false;
            state.field_53546 = false;
        }

        // The scale must be positive and not 1: zero would divide by zero, and 1 changes nothing.
        // For example, Y 0.9 at scale 0.5 becomes 1.8.
        if (state.field_53338 != null && state.field_53453 > 0f && state.field_53453 != 1f) {
            class_243 hs = state.field_53338;
            state.field_53338 = new class_243(hs.field_1352, hs.field_1351 / state.field_53453, hs.field_1350);
        }
    }


    /** Applies the body transform of a posed player; does nothing without a pose. */
    @Inject(method = "method_4217", at = @At("TAIL"))
    private void meccha$bodyTransform(class_10055 state, class_4587 m, CallbackInfo ci) {
        // Pose slots 21..26: body turn, drop, pitch, pitch/roll pivot, roll, Z offset.
        float[] p = meccha$poseFor(state);
        // With no pose, the matrix is left exactly as vanilla built it.
        if (p == null) return;
        // Shorter pose arrays are allowed; each missing slot reads as 0 and its step is skipped.
        float turn = p.length > 21 ? p[21] : 0f;
        float drop = p.length > 22 ? p[22] : 0f;
        float pitch = p.length > 23 ? p[23] : 0f;
        float pivot = p.length > 24 ? p[24] : 0f;
        float roll = p.length > 25 ? p[25] : 0f;
        float zoff = p.length > 26 ? p[26] : 0f;
        // The calls compose in order, so moving the turn or the offset before the pivoted rotation
        // changes the result.
        if (drop != 0f || zoff != 0f) m.method_46416(0, drop, zoff);
        if (pitch != 0f || roll != 0f) {
            // Moving to the pivot, rotating and moving back makes pitch and roll turn about Y =
            // pivot. Both translations must stay paired.
            m.method_46416(0, pivot, 0);
            if (pitch != 0f) m.method_22907(class_7833.field_40714.rotation(pitch));
            if (roll != 0f) m.method_22907(class_7833.field_40718.rotation(roll));
            m.method_46416(0, -pivot, 0);
        }
        if (turn != 0f) m.method_22907(class_7833.field_40716.rotation(turn));
    }

    /** Pose source for a rendered player: the preview pose if one is set, the
     *  pause pose for the local player while animations are paused, otherwise
     *  the stored pose of that player.  null leaves vanilla. */
    private static float[] meccha$poseFor(class_10055 state) {
        class_310 mc = class_310.method_1551();
        // A preview pose overrides everything, including the local player's pause pose.
        if (state instanceof PreviewPoseHolder ph
                && ph.meccha$getPreviewPose() != null) {
            return ph.meccha$getPreviewPose();
        }
        if (mc.field_1724 != null && state.field_53528 == mc.field_1724.method_5628()) {
            // The local player never reads ClientPoseStore. Outside a pause it gets null, which
            // means vanilla.
            return PaintState.animationsPaused ? PaintState.pausePose : null;
        }
        if (mc.field_1687 != null) {
            class_1297 e = mc.field_1687.method_8469(state.field_53528);
            // The store may have no pose for this player, and null is returned as is.
            if (e != null) return ClientPoseStore.get(e.method_5667());
        }
        return null;
    }
}
