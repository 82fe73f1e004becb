/*
 * Cancels method_37413 on the server player at its head with no condition, so neither the
 * single-item nor the whole-stack path runs.
 */
package com.quaratia.meccha.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 伺服器端玩家丟出手持物品一律取消。
 */
@Mixin(class_3222.class)
public abstract class CrossbowNoDropMixin {
    @Inject(method = "method_37413", at = @At("HEAD"), cancellable = true)
    private void meccha$noDropGameItems(boolean entireStack, CallbackInfo ci) {
        // No game-state check guards this, so the cancel applies in every mode and for every item.
        ci.cancel();
    }
}
