// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): its player, and packets printed as what the player sees or hears.
package net.minecraft;

import standin.Log;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(class_3222 player) { field_14140 = player; }

    public void method_14364(Object packet) {
        String to = " -> " + field_14140.method_5820() + "] ";
        if (packet instanceof class_5904 t) Log.print("[title" + to + t.text().getString());
        if (packet instanceof class_5903 t) Log.print("[subtitle" + to + t.text().getString());
        if (packet instanceof class_2767 s)
            Log.print("[sound" + to + s.sound().value().comp_3319() + " volume " + s.volume() + " pitch " + s.pitch());
    }
}
