/*
 * Replaces the second float parameter of method_7763 at entry, using the first entity parameter to
 * decide whether to do so.
 */
package com.quaratia.meccha.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.quaratia.meccha.hideseek.HideSeekGame;

import net.minecraft.class_1309;
import net.minecraft.class_1764;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * 精準射擊：發射者是探測者時，弩射出的散射值歸零。
 */
@Mixin(class_1764.class)
public class CrossbowSpreadMixin {
    /**
     * ordinal 1 picks the second float argument, and argsOnly limits matching to parameters, so
     * the new value is in place before the body reads it.
     */
    @ModifyVariable(method = "method_7763", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private float meccha$noSpread(float divergence,
                                  @Local(argsOnly = true, ordinal = 0) class_1309 shooter) {
        // Non-seekers keep the divergence passed in; for example, 1.0 stays 1.0.
        return HideSeekGame.isSeeker(shooter) ? 0f : divergence;
    }
}
