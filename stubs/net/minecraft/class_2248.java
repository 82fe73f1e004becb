// Stand-in for Minecraft's Block (class_2248): a block type with one default state.
package net.minecraft;

public class class_2248 extends class_4970 {
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(class_4970.class_2251 settings) { super(settings); }

    public class_2680 getDefaultState() { return defaultState; }

    @Override public String toString() { return "Block{" + class_7923.field_41175.getId(this) + "}"; }
}
