/*
 * Rewrites the rotations of seven player-model parts around class_572.method_17087. The parts use
 * a fixed order that indexes every pose array: part i reads pitch, yaw and roll from i*3 to i*3+2,
 * 21 values in all. A pose comes from a PreviewPoseHolder render state, from ClientPoseStore for
 * other players, or from PaintState.pausePose for the local player while paused. At the head,
 * posed players get field_53403 zeroed. At the tail, idle unposed players with a cover get all
 * rotations zeroed.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.ClientPoseStore;
import com.quaratia.meccha.ClientSkinStore;
import com.quaratia.meccha.PaintState;
import com.quaratia.meccha.PoseNet;
import com.quaratia.meccha.PreviewPoseHolder;

import net.minecraft.class_10034;
import net.minecraft.class_10055;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_572;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_572.class)
public abstract class PlayerModelMixin {

    @Shadow @Final public class_630 field_3398;
    @Shadow @Final public class_630 field_3391;
    @Shadow @Final public class_630 field_3401;
    @Shadow @Final public class_630 field_27433;
    @Shadow @Final public class_630 field_3392;
    @Shadow @Final public class_630 field_3397;
    @Shadow @Final public class_630 field_3394;

    @Inject(method = "method_17087", at = @At("HEAD"))
    private void meccha$noSwimLeanForPose(class_10034 state, CallbackInfo ci) {
        // Zeroing field_53403 before the method body runs means the body computes part rotations
        // with it at zero for posed players.
        if (state instanceof class_10055 ps && meccha$isPosed(ps)) {
            state.field_53403 = 0f;
        }
    }

    /**
     * A preview pose counts first. The local player is posed only while paused. Any other entity
     * is posed when ClientPoseStore holds a pose for its UUID. With no world loaded, the result is
     * false.
     */
    @Unique
    private static boolean meccha$isPosed(class_10055 ps) {
        if (ps instanceof PreviewPoseHolder ph && ph.meccha$getPreviewPose() != null) return true;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && ps.field_53528 == mc.field_1724.method_5628()) {
            // The local player only counts as posed while paused.
            return PaintState.animationsPaused;
        }
        if (mc.field_1687 != null) {
            class_1297 e = mc.field_1687.method_8469(ps.field_53528);
            return e != null && ClientPoseStore.get(e.method_5667()) != null;
        }
        return false;
    }

    // For an idle, unposed player wearing a painted cover, zero every part's
    // rotation so the idle animation doesn't move the cover around.
    @Inject(method = "method_17087", at = @At("TAIL"))
    private void meccha$freezeIdleWhenPainted(class_10034 state, CallbackInfo ci) {
        if (!(state instanceof class_10055 ps) || meccha$isPosed(ps)) return;

        // Only freeze when the limbs are nearly still.
        if (state.field_53451 > 0.02f) return;
        // Any one of these five flags being true also skips the freeze.
        if (state.field_53410 || state.field_53412 || state.field_53411
                || state.field_53414 || state.field_53413) return;

        class_310 mc = class_310.method_1551();
        boolean painted;
        // The cover test uses the same local-or-remote split as meccha$isPosed.
        if (mc.field_1724 != null && ps.field_53528 == mc.field_1724.method_5628()) {
            // The local player reads the toggle directly.
            painted = PaintState.coverEnabled;
        } else {
            class_1297 e = mc.field_1687 != null ? mc.field_1687.method_8469(ps.field_53528) : null;
            painted = e != null && ClientSkinStore.hasCover(e.method_5667());
        }
        if (!painted) return;

        // These are the same seven parts as the pose arrays, all fully zeroed rather than scaled
        // down.
        for (class_630 part : new class_630[]{field_3398, field_3394, field_3391,
                field_3401, field_27433, field_3392, field_3397}) {
            // Pitch, yaw and roll all go to zero.
            part.field_3654 = 0f;
            part.field_3675 = 0f;
            part.field_3674 = 0f;
        }
    }

    @Inject(method = "method_17087", at = @At("TAIL"))
    private void meccha$pose(class_10034 state, CallbackInfo ci) {
        if (!(state instanceof class_10055 playerState)) return;

        class_310 mc = class_310.method_1551();
        // The array order fixes the pose layout: index 0 is field_3398, then field_3394,
        // field_3391, field_3401, field_27433, field_3392, field_3397.
        var parts = new class_630[]{field_3398, field_3394, field_3391,
                field_3401, field_27433, field_3392, field_3397};

        if (playerState instanceof PreviewPoseHolder ph) {
            float[] preview = ph.meccha$getPreviewPose();
            // A preview array shorter than 21 is ignored, and the state falls through to the usual
            // sources. A valid preview returns before the PaintState fields are written.
            if (preview != null && preview.length >= 21) {
                for (int i = 0; i < 7; i++) {
                    parts[i].field_3654 = preview[i * 3];
                    parts[i].field_3675 = preview[i * 3 + 1];
                    parts[i].field_3674 = preview[i * 3 + 2];
                }
                return;
            }
        }

        boolean isLocal = mc.field_1724 != null && playerState.field_53528 == mc.field_1724.method_5628();

        // Remote players only take a stored pose, and a missing or short one leaves the method's
        // rotations as they are. They return before touching PaintState.
        if (!isLocal) {
            if (mc.field_1687 != null) {
                class_1297 e = mc.field_1687.method_8469(playerState.field_53528);
                if (e != null) {
                    float[] pose = ClientPoseStore.get(e.method_5667());
                    if (pose != null && pose.length >= 21) {
                        for (int i = 0; i < 7; i++) {
                            parts[i].field_3654 = pose[i * 3];
                            parts[i].field_3675 = pose[i * 3 + 1];
                            parts[i].field_3674 = pose[i * 3 + 2];
                        }
                    }
                }
            }
            return;
        }

        if (PaintState.animationsPaused) {
            // pauseCapture is cleared after one copy, so later frames take the hold branch.
            // PoseNet.publish receives true and the freshly filled array. pausePose needs at least
            // 21 entries here, or the copy throws.
            if (PaintState.pauseCapture) {
                // The model now holds what the live model showed this frame;
                // capture it once and publish it.
                for (int i = 0; i < 7; i++) {
                    PaintState.pausePose[i * 3] = parts[i].field_3654;
                    PaintState.pausePose[i * 3 + 1] = parts[i].field_3675;
                    PaintState.pausePose[i * 3 + 2] = parts[i].field_3674;
                }
                PaintState.pauseCapture = false;
                PoseNet.publish(true, PaintState.pausePose);
            } else {
                // Hold the captured pose.
                for (int i = 0; i < 7; i++) {
                    parts[i].field_3654 = PaintState.pausePose[i * 3];
                    parts[i].field_3675 = PaintState.pausePose[i * 3 + 1];
                    parts[i].field_3674 = PaintState.pausePose[i * 3 + 2];
                }
            }
        }

        // Written on every local frame, paused or not, after any hold, so these fields carry the
        // rotations the model ends up with.
        PaintState.poseRArmPitch = field_3401.field_3654;
        PaintState.poseLArmPitch = field_27433.field_3654;
        PaintState.poseRLegPitch = field_3392.field_3654;
        PaintState.poseLLegPitch = field_3397.field_3654;
        PaintState.poseHeadPitch = field_3398.field_3654;
        PaintState.poseHeadYaw = field_3398.field_3675;
    }
}
