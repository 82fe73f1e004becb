package com.quaratia.meccha.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2394;
import net.minecraft.class_310;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Renders the sprint particles of players smaller on the client: the spawn is
 * redirected to the particle manager and the returned particle is shrunk.
 */
@Mixin(class_1297.class)
public abstract class SprintParticleMixin {
    @Redirect(method = "method_5839", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_8406(Lnet/minecraft/class_2394;DDDDDD)V"))
    private void meccha$smallerSprintParticles(class_1937 world, class_2394 effect,
                                               double x, double y, double z, double vx, double vy, double vz) {
        // Only client-side player particles are shrunk. Everything else goes through the original
        // call unchanged.
        if (world.method_8608() && (Object) this instanceof class_1657) {
            class_310 mc = class_310.method_1551();
            // The manager can return null, and then there is nothing to resize.
            class_703 p = mc.field_1713.method_3056(effect, x, y, z, vx, vy, vz);
            if (p != null) p.method_3087(0.5f); // half size
        } else {
            world.method_8406(effect, x, y, z, vx, vy, vz);
        }
    }
}
