// Stand-in for Minecraft's Input (class_744): the player's input flags and movement vector (accessor mixin implemented here).
package net.minecraft;

import com.quaratia.meccha.mixin.InputAccessor;

public class class_744 implements InputAccessor {
    public class_10185 field_54155 = class_10185.field_54098;
    protected class_241 field_55868 = class_241.field_1340;

    @Override public class_10185 meccha$getPlayerInput() { return field_54155; }

    @Override public void meccha$setPlayerInput(class_10185 input) { field_54155 = input; }

    @Override public void meccha$setMovementVector(class_241 vector) { field_55868 = vector; }
}
