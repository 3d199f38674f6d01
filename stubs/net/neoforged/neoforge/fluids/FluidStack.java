// Stand-in for NeoForge's fluid stack: a fluid and an amount in mB.
package net.neoforged.neoforge.fluids;

import com.mojang.serialization.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.level.material.*;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);
    /**
     * The codec stores a copy of the stack itself where NeoForge writes encoded data.
     */
    public static final Codec<FluidStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public Object encode(FluidStack stack) { return stack.copy(); }

        @Override
        public FluidStack decode(Object data) { return ((FluidStack) data).copy(); }
    };

    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public boolean isEmpty() { return fluid == Fluids.EMPTY || amount <= 0; }

    public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }

    public int getAmount() { return isEmpty() ? 0 : amount; }

    public boolean is(Fluid other) { return getFluid() == other; }

    public void grow(int added) { amount += added; }

    public FluidStack copy() { return copyWithAmount(amount); }

    public FluidStack copyWithAmount(int newAmount) { return isEmpty() ? EMPTY : new FluidStack(fluid, newAmount); }

    public Component getHoverName() { return fluid.getFluidType().getDescription(this); }
}
