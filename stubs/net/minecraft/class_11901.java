// Stand-in for Minecraft's client player-like entity (class_11901): anything with skin textures.
package net.minecraft;

public interface class_11901 {
    class_8685 method_52814();
}
