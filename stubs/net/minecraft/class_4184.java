// Stand-in for Minecraft's Camera (class_4184): position and rotation (set each frame from the player), third-person flag.
package net.minecraft;

public class class_4184 {
    private boolean field_18719;
    private class_243 pos = class_243.field_1353;
    private float yaw, pitch;

    public void method_19322(class_243 pos) { this.pos = pos; }

    public void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public class_243 method_19326() { return pos; }

    public float method_19330() { return yaw; }

    public float method_19329() { return pitch; }
}
