// Stand-in for Minecraft's built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.*;

public class BuiltInRegistries {
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = () -> Registries.BLOCK_ENTITY_TYPE;
}
