package com.quaratia.meccha.mixin;

import com.quaratia.meccha.hideseek.HideSeek;
import com.quaratia.meccha.hideseek.HideSeekGame;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_5134;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * During the hiding and seeking phases, rescales the horizontal sprint-jump
 * boost of team players by their movement speed relative to their team's base
 * sprint speed.
 */
@Mixin(class_1309.class)
public class SprintJumpMixin {
    /**
     * The base sprint multiplier. The expected speed is the team base speed × 1.3.
     */
    private static final double SPRINT = 1.3;

    @Inject(method = "method_6043", at = @At("TAIL"))
    private void meccha$scaleSprintJump(CallbackInfo ci) {
        Object self = this;
        // Only a sprinting player gets its jump rescaled.
        if (!(self instanceof class_1657 p) || !p.method_5624()) return;
        // hide-seek phases only
        if (HideSeek.phase != HideSeek.Phase.HIDING && HideSeek.phase != HideSeek.Phase.SEEKING) return;
        double gameSprint;
        if (HideSeekGame.isOnHiderTeam(p)) {
            gameSprint = 8.0 / 200.0;   // 0.04
        } else if (HideSeekGame.isOnSeekerTeam(p)) {
            gameSprint = 13.0 / 130.0;  // 0.10
        } else {
            return;   // on neither team: untouched
        }
        double gameSpeed = p.method_45325(class_5134.field_23719);
        // For a hider at 0.104: 0.104 / (0.04 × 1.3) = 2, so the boost doubles. At 0.052 the
        // result is 1 and nothing changes.
        double mult = gameSpeed / (gameSprint * SPRINT);
        // Ratios within 0.001 of 1 are treated as unchanged.
        if (Math.abs(mult - 1.0) < 1e-3) return;
        // adjust only the horizontal boost vanilla added (0.2 along the facing yaw) by the speed ratio
        float facing = p.method_36454() * 0.017453292F;
        double bx = -class_3532.method_15374(facing) * 0.2;
        double bz = class_3532.method_15362(facing) * 0.2;
        class_243 v = p.method_18798();
        // Removing boost × (1 − mult) leaves boost × mult. Vertical speed is kept.
        p.method_18800(v.field_1352 - bx * (1 - mult), v.field_1351, v.field_1350 - bz * (1 - mult));
        p.field_64356 = true;
    }
}
