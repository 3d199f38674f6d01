/*
 * Block item for one tank tier that shows the tier's capacity on hover and guards placement
 * against mixing fluids. useOn first works out where the block would land. It then gathers the
 * distinct fluids of the held stack and of up to six adjacent tanks of the same tier, and refuses
 * with FAIL if it finds more than one. Otherwise normal BlockItem placement proceeds.
 */
package l3pic.multiblockfluidtanks.items;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import l3pic.multiblockfluidtanks.common.TankTier;
import l3pic.multiblockfluidtanks.tileentities.TankBlockEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.fluid.FluidUtil;

public class TankBlockItem extends BlockItem {

    /**
     * Sets both the capacity shown in the tooltip and which neighbouring tanks useOn checks.
     */
    private final TankTier tier;

    public TankBlockItem(Block block, Properties properties, TankTier tier) {
        super(block, properties);
        this.tier = tier;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
            Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
        // Only the tier's capacity is shown in the tooltip.
        tooltipAdder.accept(Component.translatable("gui.multiblockfluidtanks.capacity_only",
                String.format("%,d", tier.capacityMb))
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    // Refuses placement when the held stack and the directly adjacent tanks of the same tier
    // together contain more than one distinct fluid.
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Direction face = context.getClickedFace();

        BlockState clickedState = level.getBlockState(pos);
        BlockPlaceContext blockPlaceContext = new BlockPlaceContext(context);
        BlockPos placePos;
        // Mirrors where placement lands: a replaceable clicked block is replaced in place,
        // otherwise the block goes against the clicked face. If neither spot is replaceable, the
        // fluid check is skipped and super decides.
        if (clickedState.canBeReplaced(blockPlaceContext)) {
            placePos = pos;
        } else {
            placePos = pos.relative(face);
            if (!level.getBlockState(placePos).canBeReplaced(blockPlaceContext)) {
                return super.useOn(context);
            }
        }

        Player player = context.getPlayer();
        // Distinct non-empty fluids from the held stack and neighbouring same-tier tanks.
        Set<Fluid> fluids = new HashSet<>();
        // Only the first fluid the held stack reports counts; an empty result adds nothing.
        FluidStack stackFluid = FluidUtil.getFirstStackContained(context.getItemInHand());
        if (!stackFluid.isEmpty()) fluids.add(stackFluid.getFluid());
        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = placePos.relative(dir);
            // Tanks of other tiers and non-tank block entities are ignored, and only slot 0 of
            // each neighbour is read.
            if (level.getBlockEntity(neighborPos) instanceof TankBlockEntity neighborBE
                    && neighborBE.getTier() == tier) {
                FluidStack networkFluid = neighborBE.getFluidInTank(0);
                if (!networkFluid.isEmpty()) {
                    fluids.add(networkFluid.getFluid());
                }
            }
        }

        // The set removes duplicates: two water neighbours give size 1 and pass, while a water
        // neighbour plus lava in the held stack give size 2 and fail. No fluids at all gives 0 and
        // passes.
        if (fluids.size() > 1) {
            // useOn runs on both sides, so only the server sends the message, and player may be
            // null when no player is placing.
            if (!level.isClientSide() && player != null) {
                player.sendSystemMessage(Component.translatable("chat.multiblockfluidtanks.fluid_conflict")
                        .withStyle(ChatFormatting.RED));
            }
            return InteractionResult.FAIL;
        }

        return super.useOn(context);
    }
}
