// Stand-in for Minecraft's Frustum (class_4604), only as EntityRendererMixin's handler names it.
package net.minecraft;

public class class_4604 {}
