/*
 * Adjusts the camera through three hooks that read static state held in Freecam and PaintState. A
 * tail hook on method_19321 overrides rotation and position while Freecam.active is set. A return
 * hook on method_19318 scales its result by PaintState.zoom in paint mode. Two argument hooks send
 * both method_19325 calls inside method_19321 through one shared helper. The tail hook runs after
 * those calls, so in freecam its rotation replaces whatever the argument hooks produced.
 */
package com.quaratia.meccha.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.quaratia.meccha.Freecam;
import com.quaratia.meccha.PaintState;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_5498;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/**
 * 攝影機調整：freecam 接管位置與角度、繪製模式下的 FOV 縮放，
 * 以及 update 內兩次 setRotation 的環繞角度／鎖定視角。
 */
@Mixin(class_4184.class)
public abstract class CameraMixin {
    /**
     * Written only by the freecam hook, which forces it true whatever thirdPersonArg the caller
     * passed in.
     */
    @Shadow private boolean field_18719;
    @Shadow protected abstract void method_19322(class_243 pos);
    @Shadow protected abstract void method_19325(float yaw, float pitch);

    /** freecam 接管視角：標為第三人稱，套用 freecam 角度；位置取觀戰目標眼位或內插位置。 */
    @Inject(method = "method_19321", at = @At("TAIL"))
    private void meccha$freecam(class_1937 area, class_1297 focusedEntity, boolean thirdPersonArg,
                                boolean inverseView, float tickProgress, CallbackInfo ci) {
        // With freecam off, the camera keeps everything the original method and the argument hooks
        // computed.
        if (!Freecam.active) return;
        field_18719 = true;
        method_19325(Freecam.yaw, Freecam.pitch);
        if (Freecam.isSpectating()) {
            // If the followed entity id resolves to nothing in this world, control falls through
            // to the interpolated freecam position.
            class_1297 t = area.method_8469(Freecam.followEntityId);
            if (t != null) {
                method_19322(Freecam.spectateEye(t, tickProgress));
                return;
            }
        }
        method_19322(Freecam.lerpPos(tickProgress));
    }

    /** 繪製模式開啟時，FOV 乘上縮放倍率。 */
    @ModifyReturnValue(method = "method_19318", at = @At("RETURN"))
    private float meccha$zoom(float original) {
        // Example: a result of 70 with zoom 0.5 becomes 35; outside paint mode, zoom has no
        // effect.
        return PaintState.paintModeOpen ? original * PaintState.zoom : original;
    }

    /**
     * update 內兩次 setRotation 呼叫都經過這裡：繪製模式下疊加環繞角度，
     * 視角鎖定（且非 freecam）時改用鎖定的方向。
     */
    @ModifyArgs(method = "method_19321", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_4184;method_19325(FF)V", ordinal = 0))
    private void meccha$orbit0(Args args) {
        // Ordinals 0 and 1 select the first and second method_19325 invocation, and both delegate
        // to one helper so the two call sites stay in step.
        meccha$applyOrbit(args);
    }

    @ModifyArgs(method = "method_19321", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_4184;method_19325(FF)V", ordinal = 1))
    private void meccha$orbit1(Args args) {
        meccha$applyOrbit(args);
    }

    private static void meccha$applyOrbit(Args args) {
        // Paint mode takes precedence over the look lock: when both flags are set, only the orbit
        // offset is applied.
        if (PaintState.paintModeOpen) {
            boolean front = class_310.method_1551().field_1690.method_31044()
                    == class_5498.field_26666;
            // 正面第三人稱時鏡頭反向，pitch 的環繞量取反
            args.set(0, (Float) args.get(0) + PaintState.orbitYaw);
            // Example: a base pitch of 10 with orbitPitch 5 gives 15, or 5 when front is true; yaw
            // gets orbitYaw added unsigned in both cases.
            args.set(1, (Float) args.get(1) + (front ? -PaintState.orbitPitch : PaintState.orbitPitch));
        } else if (PaintState.lookLocked && !Freecam.active) {
            // 視角鎖定：攝影機使用鎖定的方向，不跟著玩家轉頭
            args.set(0, PaintState.freeLookYaw);
            // The locked direction replaces the incoming arguments outright rather than being
            // added to them.
            args.set(1, PaintState.freeLookPitch);
        }
    }
}
