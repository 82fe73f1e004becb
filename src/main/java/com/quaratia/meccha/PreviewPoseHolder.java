package com.quaratia.meccha;

/** Lets a preview player model carry its own pose angle override. */
public interface PreviewPoseHolder {
    void meccha$setPreviewPose(float[] angles);
    float[] meccha$getPreviewPose();
}
