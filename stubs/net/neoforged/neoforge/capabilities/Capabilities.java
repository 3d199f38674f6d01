// Stand-in for NeoForge's capabilities: the fluid handler of a block.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.*;
import net.neoforged.neoforge.transfer.*;
import net.neoforged.neoforge.transfer.fluid.*;

public final class Capabilities {
    public static final class Fluid {
        public static final BlockCapability<ResourceHandler<FluidResource>, Direction> BLOCK = new BlockCapability<>();
    }
}
