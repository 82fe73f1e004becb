/*
 * Hooks three window size queries at their head and, only while UiScale reports active, cancels
 * each with its own value; otherwise the vanilla method runs unchanged. The scaled width and
 * height share one rounding-up division, so both stay consistent with the scale factor taken from
 * field_5196.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.UiScale;

import net.minecraft.class_1041;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While {@link UiScale} is active, the window's scale factor and scaled
 * width/height come from {@link UiScale#scaleFor} on the framebuffer height.
 */
@Mixin(class_1041.class)
public abstract class WindowScaleMixin {

    /**
     * Divided by the current scale to give the scaled width.
     */
    @Shadow private int field_5181;
    @Shadow private int field_5196;

    @Inject(method = "method_4495", at = @At("HEAD"), cancellable = true)
    private void meccha$fixedScale(CallbackInfoReturnable<Integer> cir) {
        // Returning without setting a value leaves the callback uncancelled, so vanilla computes
        // the scale.
        if (!UiScale.active()) return;
        cir.setReturnValue(UiScale.scaleFor(this.field_5196));
    }

    @Inject(method = "method_4486", at = @At("HEAD"), cancellable = true)
    private void meccha$fixedScaledWidth(CallbackInfoReturnable<Integer> cir) {
        if (!UiScale.active()) return;
        cir.setReturnValue(meccha$ceilDiv(this.field_5181));
    }

    @Inject(method = "method_4502", at = @At("HEAD"), cancellable = true)
    private void meccha$fixedScaledHeight(CallbackInfoReturnable<Integer> cir) {
        if (!UiScale.active()) return;
        cir.setReturnValue(meccha$ceilDiv(this.field_5196));
    }

    // framebuffer size divided by the scale, rounded up
    private int meccha$ceilDiv(int fb) {
        // Recomputed per call from the same field as the scale-factor hook, so all three results
        // agree.
        int s = UiScale.scaleFor(this.field_5196);
        int q = fb / s;
        // Rounds up so a partial scaled pixel still counts: fb 1081 with s 2 gives q 540,
        // remainder 1, result 541.
        return (fb % s != 0) ? q + 1 : q;
    }
}
