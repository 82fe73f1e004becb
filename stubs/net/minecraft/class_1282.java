// Stand-in for Minecraft's DamageSource (class_1282): a damage type, the direct source and the attacker.
package net.minecraft;

public class class_1282 {
    public final class_5321<?> type;
    public final class_1297 source, attacker;

    public class_1282(class_5321<?> type, class_1297 source, class_1297 attacker) { this.type = type; this.source = source; this.attacker = attacker; }

    public boolean method_49708(class_5321<?> key) { return type.equals(key); }
    public class_1297 method_5526() { return source; }
    public class_1297 method_5529() { return attacker; }

    @Override public String toString() { return type.value.method_12832(); }
}
