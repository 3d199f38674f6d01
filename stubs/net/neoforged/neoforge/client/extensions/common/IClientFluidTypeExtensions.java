// Stand-in for NeoForge's client fluid extensions: water's tint, white for the rest.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.world.level.material.*;
import net.neoforged.neoforge.fluids.*;

public interface IClientFluidTypeExtensions {
    int getTintColor(FluidStack stack);

    static IClientFluidTypeExtensions of(Fluid fluid) {
        int tint = fluid == Fluids.WATER ? 0xFF3F76E4 : 0xFFFFFFFF;
        return stack -> tint;
    }
}
