// Stand-in for Minecraft's EntityRenderer (class_897): makes a fresh render state for an entity (no drawing).
package net.minecraft;

import java.util.function.Supplier;

public class class_897<T extends class_1297, S extends class_10017> {
    private final Supplier<S> states;

    protected class_897(Supplier<S> states) { this.states = states; }

    public S method_62425(T entity, float tickDelta) { return states.get(); }
}
