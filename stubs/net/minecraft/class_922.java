// Stand-in for Minecraft's LivingEntityRenderer (class_922): holds its model (target of the mod's renderer mixins).
package net.minecraft;

import java.util.function.Supplier;

public class class_922<T extends class_1309, S extends class_10042> extends class_897<T, S> {
    protected class_583<?> field_4737;

    protected class_922(Supplier<S> states) { super(states); }
}
