// Stand-in for Minecraft's PermissionLevel (class_12094): a numeric level, checked against a required permission.
package net.minecraft;

public final class class_12094 {
    public static final class_12094 field_63198 = new class_12094(2);

    public final int level;

    public class_12094(int level) { this.level = level; }

    public boolean hasPermission(class_12087 permission) {
        return !(permission instanceof class_12087.class_12089 p) || p.level().level <= level;
    }
}
