// Stand-in for Blaze3D's vertex consumer: records each vertex's position, colour and normal.
package com.mojang.blaze3d.vertex;

import java.util.*;

public class VertexConsumer {
    public final List<float[]> positions = new ArrayList<>(), normals = new ArrayList<>();
    public final List<Integer> colors = new ArrayList<>();

    /**
     * The pose is ignored here, whereas Blaze3D transforms the position by it.
     */
    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        positions.add(new float[]{x, y, z});
        return this;
    }

    public VertexConsumer setColor(int argb) {
        colors.add(argb);
        return this;
    }

    public VertexConsumer setLight(int packedLight) { return this; }

    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        normals.add(new float[]{x, y, z});
        return this;
    }
}
