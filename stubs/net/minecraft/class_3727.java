// Stand-in for Minecraft's EntityShapeContext (class_3727): a shape context that knows its entity.
package net.minecraft;

public class class_3727 implements class_3726 {
    public final class_1297 entity;

    public class_3727(class_1297 entity) { this.entity = entity; }

    public class_1297 method_32480() { return entity; }
}
