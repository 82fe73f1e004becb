// Stand-in for Minecraft's InGameHud (class_329): the overlay (action bar) message and its remaining ticks.
package net.minecraft;

import com.quaratia.meccha.mixin.InGameHudAccessor;
import standin.Log;

public class class_329 implements InGameHudAccessor {
    public class_2561 field_2018;
    public int field_2041;

    /** Prints the message when it is new (re-posting the showing message prints nothing). */
    public void method_1758(class_2561 message, boolean tinted) {
        if (field_2041 <= 0 || field_2018 == null || !field_2018.getString().equals(message.getString())) {
            class_746 p = class_310.method_1551().field_1724;
            Log.print("[actionbar -> " + (p == null ? "?" : p.method_5820()) + "] " + message.getString());
        }
        field_2018 = message;
        field_2041 = 60;
    }

    @Override public class_2561 meccha$overlayMessage() { return field_2018; }

    @Override public int meccha$overlayRemaining() { return field_2041; }
}
