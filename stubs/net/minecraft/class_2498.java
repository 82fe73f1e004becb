// Stand-in for Minecraft's BlockSoundGroup (class_2498): step sound, volume and pitch.
package net.minecraft;

public class class_2498 {
    /**
     * Step sound only; the game's group has four more.
     */
    public static final class_2498 STONE = new class_2498(1.0f, 1.0f, class_3414.method_47908(class_2960.method_60655("minecraft", "block.stone.step")));
    public final float volume, pitch;
    public final class_3414 stepSound;

    public class_2498(float volume, float pitch, class_3414 stepSound) { this.volume = volume; this.pitch = pitch; this.stepSound = stepSound; }

    public class_3414 method_10594() { return stepSound; }
    public float method_10597() { return volume; }
    public float method_10599() { return pitch; }
}
