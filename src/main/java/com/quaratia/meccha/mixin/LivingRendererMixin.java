/*
 * Adjusts the boolean result of class_922.method_4055 for hide-and-seek teams. A hider-team entity
 * gets false unless infection mode is off and the viewing player is also a hider. Clone-team
 * entities and everyone else keep the original result.
 */
package com.quaratia.meccha.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.quaratia.meccha.ClientGameState;
import com.quaratia.meccha.hideseek.HideSeekGame;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_922.class)
public class LivingRendererMixin {
    @ModifyReturnValue(method = "method_4055", at = @At("RETURN"))
    private boolean meccha$hideHiderLabel(boolean original, class_1309 entity, double distance) {
        // The clone check comes first, so an entity on the clone team keeps its result even if it
        // also counts as a hider.
        if (HideSeekGame.isCloneTeam(entity)) return original;
        if (HideSeekGame.isOnHiderTeam(entity)) {
            class_310 mc = class_310.method_1551();
            boolean viewerIsHider = mc.field_1724 != null && HideSeekGame.isOnHiderTeam(mc.field_1724);
            // Example: infection off and the viewer a hider gives the original result. Infection
            // on, a non-hider viewer or a null local player gives false.
            if (!ClientGameState.infection && viewerIsHider) return original;
            return false;
        }
        return original;
    }
}
