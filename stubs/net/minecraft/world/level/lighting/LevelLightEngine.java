// Stand-in for Minecraft's light engine; the stand-in computes no light.
package net.minecraft.world.level.lighting;

import net.minecraft.core.*;

public class LevelLightEngine {
    public void checkBlock(BlockPos pos) {}
}
