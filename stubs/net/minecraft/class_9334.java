// Stand-in for Minecraft's DataComponentTypes (class_9334): the components the mod sets and reads.
package net.minecraft;

/**
 * These hold only names, whereas Minecraft's component types also carry codecs and are registered.
 */
public class class_9334 {
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    public static final class_9331<class_9278> field_49649 = new class_9331<>("charged_projectiles");
    public static final class_9331<class_3902> field_49630 = new class_9331<>("unbreakable");
    public static final class_9331<class_9284> field_49616 = new class_9331<>("fireworks");
    public static final class_9331<class_10710> field_49612 = new class_9331<>("instrument");
    public static final class_9331<class_9296> field_49617 = new class_9331<>("profile");
}
