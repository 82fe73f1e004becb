/*
 * Intercepts the value that method_18377 returns for every entity, but rescales it only for the
 * client's own player while PaintState.coverEnabled is set.
 */
package com.quaratia.meccha.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.quaratia.meccha.PaintState;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_4048;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * 覆蓋開啟時，本地玩家的尺寸寬度砍半，高度不變。
 */
@Mixin(class_1297.class)
public class EntityDimensionsMixin {
    @ModifyReturnValue(method = "method_18377", at = @At("RETURN"))
    private class_4048 meccha$thinForWalls(class_4048 original) {
        // The identity check keeps other players and mobs at their normal size. Example: a width
        // of 0.6 becomes 0.3 and the height stays unchanged.
        if (PaintState.coverEnabled && (Object) this == class_310.method_1551().field_1724)
            return original.method_19539(0.5f, 1.0f);
        return original;
    }
}
