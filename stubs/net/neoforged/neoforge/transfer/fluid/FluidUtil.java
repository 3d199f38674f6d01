// Stand-in for NeoForge's fluid utilities: buckets of 1,000 mB against a block's fluid capability.
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.material.*;
import net.neoforged.neoforge.capabilities.*;
import net.neoforged.neoforge.fluids.*;
import net.neoforged.neoforge.transfer.*;
import net.neoforged.neoforge.transfer.transaction.*;

public final class FluidUtil {
    public static FluidStack getFirstStackContained(ItemStack stack) {
        return stack.getItem() instanceof BucketItem bucket ? new FluidStack(bucket.content, 1000) : FluidStack.EMPTY;
    }

    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, Level level, BlockPos pos, Direction side) {
        ResourceHandler<FluidResource> handler = level.getCapability(Capabilities.Fluid.BLOCK, pos, side);
        // Only bucket items take part here; NeoForge works through the held item's own fluid
        // handler.
        if (handler == null || !(player.getItemInHand(hand).getItem() instanceof BucketItem bucket)) return false;
        boolean fill = bucket.content != Fluids.EMPTY;
        FluidResource resource = fill ? FluidResource.of(bucket.content) : handler.getResource(0);
        if (resource.isEmpty()) return false;
        try (Transaction transaction = Transaction.openRoot()) {
            int moved = fill ? handler.insert(0, resource, 1000, transaction) : handler.extract(0, resource, 1000, transaction);
            if (moved != 1000) return false;
            transaction.commit();
        }
        player.setItemInHand(hand, new ItemStack(fill ? Items.BUCKET : resource.getFluid().getBucket()));
        return true;
    }
}
