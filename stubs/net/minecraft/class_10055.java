// Stand-in for Minecraft's PlayerEntityRenderState (class_10055): entity id and layer flags; the preview pose is on Posable.
package net.minecraft;

import com.quaratia.meccha.PreviewPoseHolder;

public class class_10055 extends class_10034 {
    public int field_53528;
    public boolean field_53530, field_53531, field_53532, field_53543, field_53544, field_53545, field_53546;

    /**
     * Stands in for PlayerRenderStateMixin. Java 17 rejects the mod's {@code state instanceof PreviewPoseHolder ph}
     * when class_10055 itself implements the interface, so the player renderer makes states of this subclass.
     */
    public static class Posable extends class_10055 implements PreviewPoseHolder {
        private float[] previewPose;

        @Override public void meccha$setPreviewPose(float[] angles) { previewPose = angles; }

        @Override public float[] meccha$getPreviewPose() { return previewPose; }
    }
}
