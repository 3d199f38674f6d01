// Stand-in for NeoForge's fluid type: its name and light level.
package net.neoforged.neoforge.fluids;

import net.minecraft.network.chat.*;

public class FluidType {
    private final String name;
    private final int lightLevel;

    public FluidType(String name, int lightLevel) {
        this.name = name;
        this.lightLevel = lightLevel;
    }

    public int getLightLevel(FluidStack stack) { return lightLevel; }

    public Component getDescription(FluidStack stack) { return Component.literal(name); }
}
