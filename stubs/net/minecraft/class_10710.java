// Stand-in for Minecraft's InstrumentComponent (class_10710): which horn instrument an item plays.
package net.minecraft;

public record class_10710(class_5321<?> instrument) {}
