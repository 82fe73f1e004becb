/*
 * Runs at the tail of method_18382 for players that ProneState marks as prone, keyed by
 * method_5667. It overwrites the just-computed size with a shortened one through
 * EntityDimensionsAccessor and rebuilds the bounding box from it. Running at the tail means the
 * original recalculation cannot undo the change.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.ProneState;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 伏地碰撞箱：重算尺寸之後，伏地中的玩家改用站姿尺寸高度的 1/3，
 * 眼高與碰撞箱一起更新。
 */
@Mixin(class_1297.class)
public class EntityProneBoxMixin {
    @Inject(method = "method_18382", at = @At("TAIL"))
    private void meccha$keepProneShort(CallbackInfo ci) {
        class_1297 self = (class_1297) (Object) this;
        if (!(self instanceof class_1657) || !ProneState.isProne(self.method_5667())) return;
        // Starts from the size for pose class_4050.field_18076 rather than the current size, so
        // repeated calls give the same result instead of shrinking again; for example, 1.8 × 0.333
        // = 0.5994.
        class_4048 shortDim = self.method_18377(class_4050.field_18076).method_19539(1.0f, 0.333f);
        EntityDimensionsAccessor acc = (EntityDimensionsAccessor) self;
        acc.meccha$setDimensions(shortDim);
        // The eye height is taken from comp_2187 of the shortened size, which keeps it consistent
        // with the new box.
        acc.meccha$setStandingEyeHeight(shortDim.comp_2187());
        // The box is rebuilt at the position from method_73189, so the collision shape matches the
        // stored size at once.
        self.method_5857(shortDim.method_30757(self.method_73189()));
    }
}
