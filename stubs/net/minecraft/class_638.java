// Stand-in for Minecraft's ClientWorld (class_638): shows the server world (same blocks, border, rules, scoreboard; its entities with the host's server entity replaced by the client player).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    private final class_1937 shown;

    public class_638(class_1937 serverWorld) {
        super(null, true);
        shown = serverWorld;
        blocks = serverWorld.blocks;
        blockEntities = serverWorld.blockEntities;
        border = serverWorld.border;
        gameRules = serverWorld.gameRules;
    }

    @Override
    public List<class_1297> entities() {
        class_746 player = class_310.method_1551().field_1724;
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : shown.entities()) out.add(player != null && e.method_5667().equals(player.method_5667()) ? player : e);
        return out;
    }

    @Override
    public class_269 scoreboard() { return shown.scoreboard(); }

    public Iterable<class_1297> method_18112() { return entities(); }
}
