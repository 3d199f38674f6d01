// Stand-in for Minecraft's fluids: none, water and lava.
package net.minecraft.world.level.material;

import net.minecraft.world.item.*;
import net.neoforged.neoforge.fluids.*;

/**
 * Lacks Minecraft's flowing water and lava.
 */
public class Fluids {
    public static final Fluid EMPTY = new Fluid(new FluidType("Empty", 0), () -> Items.BUCKET);
    public static final Fluid WATER = new Fluid(new FluidType("Water", 0), () -> Items.WATER_BUCKET);
    public static final Fluid LAVA = new Fluid(new FluidType("Lava", 15), () -> Items.LAVA_BUCKET);
}
