// Stand-in for Minecraft's bounding box: one block.
package net.minecraft.world.phys;

import net.minecraft.core.*;

public record AABB(BlockPos pos) {}
