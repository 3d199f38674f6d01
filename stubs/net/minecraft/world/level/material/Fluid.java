// Stand-in for Minecraft's fluid: its NeoForge fluid type and its bucket.
package net.minecraft.world.level.material;

import java.util.function.*;

import net.minecraft.world.item.*;
import net.neoforged.neoforge.fluids.*;

public class Fluid {
    private final FluidType fluidType;
    private final Supplier<Item> bucket;

    public Fluid(FluidType fluidType, Supplier<Item> bucket) {
        this.fluidType = fluidType;
        this.bucket = bucket;
    }

    public FluidType getFluidType() { return fluidType; }

    public Item getBucket() { return bucket.get(); }
}
