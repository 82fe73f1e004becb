// Stand-in for Minecraft's Blocks (class_2246): the blocks the mod names plus a few plain ones for driving the game.
package net.minecraft;

public class class_2246 {
    /**
     * A plain block without collision here, whereas the game's air is its own air-block class,
     * replaceable and dropping nothing.
     */
    public static final class_2248 AIR = register("air", new class_2248(class_4970.class_2251.method_9637().noCollision()));
    public static final class_2248 STONE = register("stone", new class_2248(class_4970.class_2251.method_9637()));
    /** A container block: the world gives it an inventory block entity. */
    public static final class_2248 CHEST = register("chest", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 GLASS = register("glass", new class_8923(class_4970.class_2251.method_9637()));
    public static final class_2248 GLASS_PANE = register("glass_pane", new class_2389(class_4970.class_2251.method_9637()));
    /**
     * Built exactly like the empty flower pot, with no plant, whereas the game's potted poppy
     * holds the poppy as its content.
     */
    public static final class_2248 POTTED_POPPY = register("potted_poppy", new class_2362(class_4970.class_2251.method_9637()));
    public static final class_2248 DECORATED_POT = register("decorated_pot", new class_8168(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10495 = register("flower_pot", new class_2362(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10499 = register("barrier", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10525 = register("command_block", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10395 = register("chain_command_block", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10263 = register("repeating_command_block", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10465 = register("structure_block", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10369 = register("structure_void", new class_2248(class_4970.class_2251.method_9637().noCollision()));
    public static final class_2248 field_16540 = register("jigsaw", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 field_31037 = register("light", new class_2248(class_4970.class_2251.method_9637().noCollision()));

    private static class_2248 register(String name, class_2248 block) {
        return class_7923.field_41175.add(class_2960.method_60655("minecraft", name), block).value();
    }
}
