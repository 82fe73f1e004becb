// Stand-in for Minecraft's BipedEntityModel (class_572): the seven body parts the mod poses.
package net.minecraft;

public class class_572<S extends class_10034> extends class_583<S> {
    public final class_630 field_3398 = new class_630(), field_3391 = new class_630(), field_3401 = new class_630(),
            field_27433 = new class_630(), field_3392 = new class_630(), field_3397 = new class_630(), field_3394 = new class_630();
}
