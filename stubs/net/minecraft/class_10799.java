// Stand-in for Minecraft's RenderPipelines (class_10799): only the GUI textured pipeline, as a marker.
package net.minecraft;

public final class class_10799 {
    public static final class_10799 field_56883 = new class_10799();
}
