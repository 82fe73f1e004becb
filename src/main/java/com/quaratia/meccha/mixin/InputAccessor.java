/*
 * Lets other code read and replace the class_10185 held in class_744.field_54155, and set
 * field_55868 to a class_241.
 */
package com.quaratia.meccha.mixin;

import net.minecraft.class_10185;
import net.minecraft.class_241;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_744.class)
public interface InputAccessor {
    /**
     * The getter and setter below target the same field, so a record passed to the setter is what
     * the getter returns next.
     */
    @Accessor("field_54155")
    class_10185 meccha$getPlayerInput();

    @Accessor("field_54155")
    void meccha$setPlayerInput(class_10185 input);

    @Accessor("field_55868")
    void meccha$setMovementVector(class_241 vector);
}
