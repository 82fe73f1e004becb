// Stand-in for Minecraft's DamageTypes (class_8111): damage type keys the mod checks, plus a few for driving the game.
package net.minecraft;

/**
 * Each key is typed with a wildcard here, while Minecraft types them as damage type registry keys.
 */
public class class_8111 {
    public static final class_5321<?> field_42345 = key("fall");
    public static final class_5321<?> field_42335 = key("in_fire");
    public static final class_5321<?> field_42337 = key("on_fire");
    public static final class_5321<?> field_42338 = key("lava");
    public static final class_5321<?> field_42339 = key("hot_floor");
    public static final class_5321<?> field_42342 = key("drown");
    public static final class_5321<?> field_42354 = key("freeze");
    public static final class_5321<?> field_42341 = key("cramming");
    public static final class_5321<?> FIREWORKS = key("fireworks");
    public static final class_5321<?> PLAYER_ATTACK = key("player_attack");

    private static class_5321<?> key(String name) {
        return class_5321.method_29179(class_5321.ofRegistry("damage_type"), class_2960.method_60655("minecraft", name));
    }
}
