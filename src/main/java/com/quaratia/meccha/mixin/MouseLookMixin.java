/*
 * Runs at the start of class_312.method_1606 and, in two modes, takes the pending cursor deltas
 * itself and cancels the rest of the method. With Freecam active, the scaled deltas go to
 * Freecam.turn. Otherwise, when PaintState.lookLocked is set with no screen open and a player
 * present, they move PaintState.freeLookYaw and freeLookPitch. Both modes scale the same way, then
 * zero the deltas.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.Freecam;
import com.quaratia.meccha.PaintState;

import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_315;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public abstract class MouseLookMixin {

    @Shadow private double field_1789; // cursorDeltaX for this update
    @Shadow private double field_1787; // cursorDeltaY for this update

    @Inject(method = "method_1606", at = @At("HEAD"), cancellable = true)
    private void meccha$captureMouseLook(double timeDelta, CallbackInfo ci) {
        if (Freecam.active) {
            class_315 opt = class_310.method_1551().field_1690;
            // Example: an option value of 0.5 gives d = 0.5*0.6+0.2 = 0.5 and f = 0.125*8 = 1.0,
            // so a delta of 10 turns by 10.
            double d = opt.method_42495().method_41753() * 0.6 + 0.2;
            double f = d * d * d * 8.0;
            double i = field_1789 * f;
            double j = field_1787 * f;
            // Each axis is negated when its boolean option is true.
            Freecam.turn(opt.method_72706().method_41753() ? -i : i, opt.method_42438().method_41753() ? -j : j);
            // The vanilla update that would clear the deltas is cancelled, so they are cleared here.
            field_1789 = 0;
            field_1787 = 0;
            ci.cancel();
            return;
        }
        var mc = class_310.method_1551();
        // Freecam has already returned, so this branch runs only with Freecam off; if its
        // conditions fail, the method continues unchanged.
        if (PaintState.lookLocked && mc.field_1755 == null && mc.field_1724 != null) {
            class_315 opt = mc.field_1690;
            double d = opt.method_42495().method_41753() * 0.6 + 0.2;
            double f = d * d * d * 8.0;
            double i = field_1789 * f;
            double j = field_1787 * f;
            // Free-look adds a further 0.15 factor: with f = 1.0, a delta of 10 adds 1.5 to yaw.
            final float SENS = 0.15f;
            PaintState.freeLookYaw += (float)(opt.method_72706().method_41753() ? -i : i) * SENS;
            // Pitch is clamped to -90..90 after adding, while yaw accumulates without bound.
            PaintState.freeLookPitch = class_3532.method_15363(
                    PaintState.freeLookPitch
                            + (float)(opt.method_42438().method_41753() ? -j : j) * SENS,
                    -90f, 90f);
            // The vanilla update that would clear the deltas is cancelled, so they are cleared here.
            field_1789 = 0;
            field_1787 = 0;
            ci.cancel();
        }
    }
}
