// Stand-in for Minecraft's GoatHornItem (class_7430): use starts the horn (plain).
package net.minecraft;

public class class_7430 extends class_1792 {
    public class_7430(class_1792.class_1793 settings) { super(settings); }

    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        user.method_6019(hand);
        return class_1269.field_21466;
    }
}
