// Stand-in for Minecraft's TextureManager (class_1060): runtime textures by identifier.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1043> textures = new HashMap<>();

    public void method_4616(class_2960 id, class_1043 texture) { textures.put(id, texture); }

    public void method_4615(class_2960 id) { textures.remove(id); }

    /**
     * Gives null for an unknown id; Minecraft's TextureManager instead creates and registers a
     * resource texture.
     */
    public class_1043 method_4619(class_2960 id) { return textures.get(id); }
}
