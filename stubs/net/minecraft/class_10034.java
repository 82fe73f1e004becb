// Stand-in for Minecraft's BipedEntityRenderState (class_10034): leaning pitch and the movement flags the mod reads.
package net.minecraft;

public class class_10034 extends class_10042 {
    public float field_53403;
    public boolean field_53410, field_53411, field_53412, field_53413, field_53414;
}
