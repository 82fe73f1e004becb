// Stand-in for Minecraft's SkinTextures.Model (class_7920): the wide arm model.
package net.minecraft;

public enum class_7920 { field_41123 }
