// Stand-in for Minecraft's registry, known here by its key.
package net.minecraft.core;

import net.minecraft.resources.*;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();
}
