/*
 * Adds a per-instance preview pose array to class_10055 through PreviewPoseHolder.
 * PlayerModelMixin checks it before any other pose source.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.PreviewPoseHolder;

import net.minecraft.class_10055;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_10055.class)
public abstract class PlayerRenderStateMixin implements PreviewPoseHolder {
    /**
     * Null until set. The setter stores the caller's array by reference without copying it.
     */
    @Unique private float[] meccha$previewPose;

    @Override
    public float[] meccha$getPreviewPose() { return meccha$previewPose; }

    @Override
    public void meccha$setPreviewPose(float[] pose) { meccha$previewPose = pose; }
}
