/*
 * Post-processes the result of method_18808 on the player class. A non-empty result is kept. Only
 * when the result is empty and the entity is a seeker is it replaced, either by a fresh rocket
 * from HideSeekGame or by the first matching inventory stack.
 */
package com.quaratia.meccha.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.quaratia.meccha.hideseek.HideSeekGame;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * 探測者的彈藥：原本找不到彈藥時，無限彈藥模式直接給一枚新煙火，
 * 否則從背包找既有的煙火。
 */
@Mixin(class_1657.class)
public class CrossbowAmmoMixin {
    @ModifyReturnValue(method = "method_18808", at = @At("RETURN"))
    private class_1799 meccha$seekerAmmo(class_1799 original) {
        // A non-empty result means the original lookup already found something, so it is kept for
        // seekers and everyone else.
        if (!original.method_7960()) return original;
        if (!HideSeekGame.isSeeker((class_1309) (Object) this)) return original;
        if (HideSeekGame.infiniteSeekerAmmo()) return HideSeekGame.makeFireworkRocket();
        // 限量模式：從背包取既有煙火
        class_1657 self = (class_1657) (Object) this;
        // Scans slots from index 0 upward and returns the first stack that matches
        // class_1802.field_8639.
        for (int i = 0; i < self.method_31548().method_5439(); i++) {
            class_1799 s = self.method_31548().method_5438(i);
            if (s.method_31574(class_1802.field_8639)) return s;
        }
        // With no matching stack the empty result stands, so the seeker has nothing to load.
        return original;
    }
}
