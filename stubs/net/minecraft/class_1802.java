// Stand-in for Minecraft's Items (class_1802): the items the mod names, and block item registration.
package net.minecraft;

public class class_1802 {
    public static final class_1792 AIR = register("air", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8399 = register("crossbow", new class_1764(new class_1792.class_1793()));
    public static final class_1792 field_8639 = register("firework_rocket", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_39057 = register("goat_horn", new class_7430(new class_1792.class_1793()));
    public static final class_1792 field_8264 = register("gray_dye", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8131 = register("lime_dye", new class_1792(new class_1792.class_1793()));
    public static final class_1792 STONE = method_7992(class_2246.STONE, new class_1792.class_1793());

    /** Registers the block's item under the block's id. */
    public static class_1792 method_7992(class_2248 block, class_1792.class_1793 settings) {
        // The block is not linked back to this item, unlike Minecraft's block-item map.
        return register(class_7923.field_41175.getId(block), new class_1747(block, settings));
    }

    private static class_1792 register(String name, class_1792 item) { return register(class_2960.method_60655("minecraft", name), item); }

    private static class_1792 register(class_2960 id, class_1792 item) { return class_7923.ITEM.add(id, item).value(); }
}
