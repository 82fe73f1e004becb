/*
 * Cancels method_3172 on the game renderer at its head whenever Freecam.active is set, so none of
 * its drawing runs; the parameters only match the target signature.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.Freecam;

import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * freecam 時不渲染第一人稱手部。
 */
@Mixin(class_757.class)
public abstract class FreecamHandMixin {
    @Inject(method = "method_3172", at = @At("HEAD"), cancellable = true)
    private void meccha$hideHandInFreecam(float tickProgress, boolean sleeping, Matrix4f positionMatrix, CallbackInfo ci) {
        // The flag is checked on every call, so the hand is drawn again as soon as freecam is
        // switched off.
        if (Freecam.active) ci.cancel();
    }
}
