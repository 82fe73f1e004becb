// Stand-in for Minecraft's PlayerEntity (class_1657): profile, game mode, inventory, hunger, item cooldowns, messages.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_11890 {
    public final GameProfile profile;
    public final class_1661 inventory = new class_1661();
    public final class_1702 hunger = new class_1702();
    public final class_1796 cooldowns = new class_1796();
    public class_1934 gameMode = class_1934.SURVIVAL;
    /** Permission level: 4 for an operator (the host), else 0. */
    public int permissionLevel;

    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.PLAYER, world);
        this.profile = profile;
        uuid = profile.id();
    }

    public GameProfile method_7334() { return profile; }
    public class_1661 method_31548() { return inventory; }
    public class_1702 method_7344() { return hunger; }
    public class_1796 method_7357() { return cooldowns; }
    public class_1934 method_68876() { return gameMode; }
    public class_12094 method_75004() { return new class_12094(permissionLevel); }
    public boolean method_68878() { return gameMode == class_1934.field_9220; }
    @Override public boolean method_7325() { return gameMode == class_1934.field_9219; }

    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.name()); }
    @Override public String method_5820() { return profile.name(); }

    @Override public class_1799 method_6047() { return inventory.method_5438(inventory.selectedSlot); }
    @Override public class_1799 method_5998(class_1268 hand) { return hand == class_1268.MAIN_HAND ? method_6047() : inventory.method_5438(40); }

    /** Chat line, or the action bar when {@code overlay}. */
    public void method_7353(class_2561 message, boolean overlay) {
        // Only prints to the log here; a Minecraft server sends the text to the player's client.
        standin.Log.print("[" + (overlay ? "actionbar" : "chat") + " -> " + profile.name() + "] " + message.getString());
    }

    /** Picks the pose (no movement physics: crawling while swimming, else standing). */
    public void method_7318() { method_18380(method_5681() ? class_4050.field_18079 : class_4050.field_18076); }

    @Override public void method_5773() {
        super.method_5773();
        cooldowns.tick();
    }
}
