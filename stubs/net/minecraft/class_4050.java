// Stand-in for Minecraft's EntityPose (class_4050): standing and the swimming/crawling pose.
package net.minecraft;

public enum class_4050 { field_18076, field_18079 }
