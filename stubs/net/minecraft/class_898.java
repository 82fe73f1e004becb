// Stand-in for Minecraft's EntityRenderDispatcher (class_898): hands out the player renderer.
package net.minecraft;

public class class_898 {
    private final class_1007 player = new class_1007();

    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T, ?> method_3953(T entity) {
        return (class_897<? super T, ?>) (class_897<?, ?>) player;
    }
}
