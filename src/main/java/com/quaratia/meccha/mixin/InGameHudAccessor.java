/*
 * Gives read access to two private fields of class_329, under the names meccha$overlayMessage (a
 * class_2561) and meccha$overlayRemaining (an int).
 */
package com.quaratia.meccha.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_329.class)
public interface InGameHudAccessor {
    @Accessor("field_2018")
    class_2561 meccha$overlayMessage();

    @Accessor("field_2041")
    int meccha$overlayRemaining();
}
