// Stand-in for Minecraft's render command queue (class_11659), only as ModelCaptureMixin's handler names it.
package net.minecraft;

public interface class_11659 {}
