// Stand-in for Minecraft's ComponentType (class_9331): a typed key for item and entity components.
package net.minecraft;

public final class class_9331<T> {
    public final String name;

    public class_9331(String name) { this.name = name; }

    @Override public String toString() { return "minecraft:" + name; }
}
