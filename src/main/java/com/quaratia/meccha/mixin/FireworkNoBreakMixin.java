/*
 * Hooks a boolean method on the projectile base class, which all projectiles inherit, and forces
 * the result to false only when the instance is a firework rocket.
 */
package com.quaratia.meccha.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1671;
import net.minecraft.class_1676;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * 煙火火箭的此判定一律回傳 false；其他投射物維持原值。
 */
@Mixin(class_1676.class)
public class FireworkNoBreakMixin {
    @ModifyReturnValue(method = "method_54457", at = @At("RETURN"))
    private boolean meccha$fireworksNeverBreak(boolean original) {
        // The cast through Object is needed because the mixin class has no compile-time relation
        // to class_1671.
        return (Object)this instanceof class_1671 ? false : original;
    }
}
