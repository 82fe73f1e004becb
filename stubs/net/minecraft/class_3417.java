// Stand-in for Minecraft's SoundEvents (class_3417): the two sounds the mod plays.
package net.minecraft;

public class class_3417 {
    public static final class_6880<class_3414> field_15204 = register("block.note_block.pling");
    public static final class_6880<class_3414> field_14622 = register("block.note_block.bell");

    private static class_6880<class_3414> register(String name) {
        class_2960 id = class_2960.method_60655("minecraft", name);
        return class_2378.method_47985(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
