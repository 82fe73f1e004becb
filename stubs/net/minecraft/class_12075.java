// Stand-in for Minecraft's camera render state (class_12075), only as ModelCaptureMixin's handler names it.
package net.minecraft;

public class class_12075 {
}
