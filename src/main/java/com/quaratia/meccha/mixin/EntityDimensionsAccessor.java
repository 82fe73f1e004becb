/*
 * Generates setters for two entity fields so that other hooks can overwrite an entity's stored
 * size and eye height directly; EntityProneBoxMixin calls both after dimensions are recalculated.
 */
package com.quaratia.meccha.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_4048;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 寫入實體的尺寸與站立眼高（伏地碰撞箱使用）。
 */
@Mixin(class_1297.class)
public interface EntityDimensionsAccessor {
    @Accessor("field_18065")
    void meccha$setDimensions(class_4048 dimensions);

    @Accessor("field_18066")
    void meccha$setStandingEyeHeight(float eyeHeight);
}
