// Stand-in for Minecraft's Enchantment (class_1887): only an entry in the enchantment registry.
package net.minecraft;

public class class_1887 {
}
