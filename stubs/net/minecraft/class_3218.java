// Stand-in for Minecraft's ServerWorld (class_3218): a server world with its spawn point.
package net.minecraft;

import java.util.ArrayList;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_5217.class_12064 spawnPoint;

    public class_3218(MinecraftServer server) { super(server, false); }

    public void method_27873(class_5217.class_12064 spawnPoint) { this.spawnPoint = spawnPoint; }

    /** A copy, so callers may remove entities while iterating. */
    public Iterable<class_1297> method_27909() { return new ArrayList<>(entities()); }
}
