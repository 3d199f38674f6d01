// Stand-in for Minecraft's hit on a block face.
package net.minecraft.world.phys;

import net.minecraft.core.*;

public record BlockHitResult(Direction getDirection, BlockPos getBlockPos) {}
