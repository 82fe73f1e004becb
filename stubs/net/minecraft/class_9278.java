// Stand-in for Minecraft's ChargedProjectilesComponent (class_9278): the stacks loaded into a crossbow.
package net.minecraft;

import java.util.List;

public record class_9278(List<class_1799> projectiles) {
    public static class_9278 method_57441(List<class_1799> stacks) { return new class_9278(List.copyOf(stacks)); }

    public boolean method_57442() { return projectiles.isEmpty(); }
}
