/*
 * Runs after class_743.method_3129 and clears one flag of the class_10185 input record it
 * produced. The flag is cleared only while MecchaClient.wallStuck is set, Freecam is inactive and
 * the local player does not pass method_7325.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.Freecam;
import com.quaratia.meccha.MecchaClient;

import net.minecraft.class_10185;
import net.minecraft.class_310;
import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_743.class)
public class KeyboardInputMixin {

    @Inject(method = "method_3129", at = @At("TAIL"))
    private void meccha$noCrouchWhileWallDescending(CallbackInfo ci) {
        // Each early return leaves the record exactly as the method built it.
        if (!MecchaClient.wallStuck || Freecam.active) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && mc.field_1724.method_7325()) return;
        class_744 self = (class_744) (Object) this;
        class_10185 p = self.field_54155;
        // The record is replaced only when its sixth component is true, so frames where it is
        // already false allocate nothing.
        if (!p.comp_3164()) return;
        // The record is immutable, so a new one is built that copies the other six components in
        // their positions and puts false in the sixth.
        self.field_54155 = new class_10185(
                p.comp_3159(),
                p.comp_3160(),
                p.comp_3161(),
                p.comp_3162(),
                p.comp_3163(),
                false,
                p.comp_3165());
    }
}
