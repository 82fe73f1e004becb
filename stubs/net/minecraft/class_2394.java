// Stand-in for Minecraft's ParticleEffect (class_2394): only a type name (no particles are drawn).
package net.minecraft;

public interface class_2394 {
}
