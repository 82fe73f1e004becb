// Stand-in for Minecraft's CrossbowItem (class_1764): only the shot the mixin targets (no projectile physics).
package net.minecraft;

public class class_1764 extends class_1792 {
    public class_1764(class_1792.class_1793 settings) { super(settings); }

    public void method_7763(class_1937 world, class_1309 shooter, class_1268 hand, class_1799 weapon, float speed, float divergence, class_1309 target) {}
}
