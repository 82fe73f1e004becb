/*
 * Adjusts three return values of the entity renderer: the visibility test, the light level for
 * clone-team entities and the shadow radius. Each hook reads client state from ClientGameState,
 * PaintState and ClientSkinStore along with HideSeekGame team checks. Each hook only moves the
 * original in one direction: visibility can only be turned off, light can only be raised and the
 * shadow can only be zeroed.
 */
package com.quaratia.meccha.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.quaratia.meccha.ClientGameState;
import com.quaratia.meccha.ClientSkinStore;
import com.quaratia.meccha.PaintState;
import com.quaratia.meccha.hideseek.HideSeekGame;

import net.minecraft.class_10017;
import net.minecraft.class_10055;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_4604;
import net.minecraft.class_746;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * 實體渲染相關三件事：
 * 1) infection 模式下，hider 看不到其他 hider。
 * 2) 分身的方塊光照最低為 7。
 * 3) 開啟覆蓋的本地玩家與有覆蓋的玩家不畫陰影。
 */
@Mixin(class_897.class)
public class EntityRendererMixin {

    @ModifyReturnValue(method = "method_3933", at = @At("RETURN"))
    private boolean meccha$hideOtherHiders(boolean original, class_1297 entity, class_4604 frustum, double x, double y, double z) {
        // Entities already culled stay culled, and outside infection mode nothing changes.
        if (!original || !ClientGameState.infection) return original;
        class_746 local = class_310.method_1551().field_1724;
        // The local player is never hidden from itself, and without a local player there is no
        // team to compare.
        if (local == null || entity == local) return original;
        // Both sides must be on the hider team, so seekers still see hiders and hiders still see
        // seekers.
        if (HideSeekGame.isOnHiderTeam(local) && HideSeekGame.isOnHiderTeam(entity)) return false;
        return original;
    }

    @ModifyReturnValue(method = "method_24087", at = @At("RETURN"))
    private int meccha$cloneMinLight(int original, class_1297 entity, class_2338 pos) {
        // The returned int is compared directly with 7. Example: a clone-team entity at 3 becomes
        // 7, while one at 12 stays 12.
        return HideSeekGame.isCloneTeam(entity) ? Math.max(original, 7) : original;
    }

    /** 開啟覆蓋的本地玩家，以及有覆蓋的玩家，陰影半徑歸零。 */
    @ModifyReturnValue(method = "method_55831", at = @At("RETURN"))
    private float meccha$hideShadow(float original, class_10017 state) {
        if (!(state instanceof class_10055 p)) return original;
        class_310 mc = class_310.method_1551();
        // The render state carries only an entity id, field_53528, so the check compares it with
        // the local player's id from method_5628.
        if (PaintState.coverEnabled && mc.field_1724 != null && p.field_53528 == mc.field_1724.method_5628())
            return 0f;
        if (mc.field_1687 != null) {
            // Otherwise the id is resolved in the client world so that the cover lookup can use
            // the entity's method_5667 key; an id not found keeps the original shadow.
            class_1297 e = mc.field_1687.method_8469(p.field_53528);
            if (e != null && ClientSkinStore.hasCover(e.method_5667())) return 0f;
        }
        return original;
    }
}
