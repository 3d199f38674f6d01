// Stand-in for NeoForge's fluid resource: a fluid without an amount.
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.world.level.material.*;
import net.neoforged.neoforge.fluids.*;

public final class FluidResource {
    public static final FluidResource EMPTY = new FluidResource(Fluids.EMPTY);
    private final Fluid fluid;

    private FluidResource(Fluid fluid) { this.fluid = fluid; }

    public static FluidResource of(Fluid fluid) { return fluid == Fluids.EMPTY ? EMPTY : new FluidResource(fluid); }

    /**
     * Keeps only the fluid; NeoForge's resource also carries the stack's data components.
     */
    public static FluidResource of(FluidStack stack) { return of(stack.getFluid()); }

    public boolean isEmpty() { return fluid == Fluids.EMPTY; }

    public Fluid getFluid() { return fluid; }

    public FluidStack toStack(int amount) { return new FluidStack(fluid, amount); }
}
