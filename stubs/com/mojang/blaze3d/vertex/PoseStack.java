// Stand-in for Blaze3D's pose stack: one untransformed pose.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    private final Pose pose = new Pose();

    public Pose last() { return pose; }

    public static final class Pose {}
}
