/*
 * Two head injections on the client class gate player actions on Freecam.active. One returns false
 * from method_1536 before its body runs; the other cancels method_1590 whatever the breaking flag
 * says. Outside freecam, both methods run unchanged.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.Freecam;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * freecam 期間不發動攻擊，也不處理方塊挖掘。
 */
@Mixin(class_310.class)
public abstract class FreecamInteractionMixin {
    @Inject(method = "method_1536", at = @At("HEAD"), cancellable = true)
    private void meccha$freecamBlocksAttack(CallbackInfoReturnable<Boolean> cir) {
        if (Freecam.active) cir.setReturnValue(false);
    }
    @Inject(method = "method_1590", at = @At("HEAD"), cancellable = true)
    private void meccha$freecamBlocksBreaking(boolean breaking, CallbackInfo ci) {
        if (Freecam.active) ci.cancel();
    }
}
