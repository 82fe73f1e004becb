// Stand-in for Minecraft's ShapeContext (class_3726): who asks for a collision shape.
package net.minecraft;

public interface class_3726 {
    /** The empty context (no entity). */
    class_3726 EMPTY = new class_3726() {};
}
