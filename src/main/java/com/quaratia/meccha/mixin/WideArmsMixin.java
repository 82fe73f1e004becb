package com.quaratia.meccha.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.quaratia.meccha.ClientSkinStore;
import com.quaratia.meccha.PaintState;

import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.class_7920;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Painted players use the wide arm model: the local player while the cover is
 * enabled, other players when they have a synced cover.
 */
@Mixin(class_742.class)
public class WideArmsMixin {

    @ModifyReturnValue(method = "method_52814", at = @At("RETURN"))
    private class_8685 meccha$wideArmsWhenPainted(class_8685 original) {
        // already the wide model: nothing to change
        if (original.comp_1629() == class_7920.field_41123) return original;
        class_742 self = (class_742) (Object) this;
        class_310 mc = class_310.method_1551();
        // The local player depends only on the cover toggle; other players depend only on the
        // synced store.
        boolean painted = mc.field_1724 == self
                ? PaintState.coverEnabled
                : ClientSkinStore.hasCover(self.method_5667());
        if (!painted) return original;
        // Every other component is copied through unchanged; only the model type is replaced.
        return new class_8685(
                original.comp_1626(), original.comp_1627(), original.comp_1628(),
                class_7920.field_41123, original.comp_1630());
    }
}
