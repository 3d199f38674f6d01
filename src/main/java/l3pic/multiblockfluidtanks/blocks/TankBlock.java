/*
 * Defines a glass-like tank block whose state stores, for each face, whether the adjacent block is
 * a tank of the same tier, plus a light level it emits. Placement, removal and neighbour changes
 * do their work on the server only. They refresh those face flags through updateConnections and
 * clear the networks cached by TankBlockEntity so they are rebuilt. On placement the fluid of the
 * newly joined network is summed and spread across it. On removal the leaving block's fluid is
 * shared out to each remaining separate network, up to that network's capacity.
 */
package l3pic.multiblockfluidtanks.blocks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import l3pic.multiblockfluidtanks.common.TankTier;
import l3pic.multiblockfluidtanks.tileentities.TankBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.fluid.FluidUtil;

public class TankBlock extends Block implements EntityBlock {
    /**
     * Each face flag is true when the block in that direction is a TankBlock of the same tier;
     * updateConnections keeps all six in sync.
     */
    public static final BooleanProperty DOWN = BooleanProperty.create("down");
    public static final BooleanProperty UP = BooleanProperty.create("up");
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    public static final BooleanProperty EAST = BooleanProperty.create("east");
    /**
     * Range 0 to 15, read both by the lightLevel setting in the constructor and by
     * getLightEmission; updateConnections leaves it as it was.
     */
    public static final IntegerProperty LIGHT_LEVEL = IntegerProperty.create("light_level", 0, 15);

    /**
     * Tiers are compared by identity (==), so tanks join faces and networks only with tanks
     * holding the very same tier object; the block entity gets it too.
     */
    public final TankTier tier;

    public TankBlock(TankTier tier) {
        // Starts from glass and overrides it so mobs never spawn on it, it never conducts
        // redstone, never suffocates and never blocks view.
        super(Properties.ofFullCopy(Blocks.GLASS)
                .mapColor(MapColor.NONE)
                .strength(3.0f, 6.0f)
                .sound(SoundType.GLASS)
                .requiresCorrectToolForDrops()
                .noOcclusion()
                .isValidSpawn((state, level, pos, type) -> false)
                .isRedstoneConductor((state, level, pos) -> false)
                .isSuffocating((state, level, pos) -> false)
                .isViewBlocking((state, level, pos) -> false)
                .lightLevel(state -> state.getValue(LIGHT_LEVEL))
        );
        this.tier = tier;
        // Every face starts unconnected; onPlace then calls updateConnections to set the real
        // flags.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(DOWN, false)
                .setValue(UP, false)
                .setValue(NORTH, false)
                .setValue(SOUTH, false)
                .setValue(WEST, false)
                .setValue(EAST, false)
                .setValue(LIGHT_LEVEL, 0)
        );
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Each property set in the default state or in updateConnections must be registered here,
        // or setValue throws IllegalArgumentException.
        builder.add(DOWN, UP, NORTH, SOUTH, WEST, EAST, LIGHT_LEVEL);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public int getLightBlock(BlockState state) {
        return 0;
    }

    @Override
    public boolean propagatesSkylightDown(BlockState state) {
        return true;
    }

    @Override
    public float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0F;
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return state.getValue(LIGHT_LEVEL);
    }

    @Override
    public boolean skipRendering(BlockState state, BlockState adjacentState, Direction side) {
        // is(this) matches only this exact block instance, so shared faces between two tanks of
        // this block are not drawn.
        return adjacentState.is(this) || super.skipRendering(state, adjacentState, side);
    }

    @Override
    public VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TankBlockEntity(pos, state, tier);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is returned for every side and type; the instanceof check skips any block
        // entity that is not a tank.
        return (tickLevel, tickPos, tickState, blockEntity) -> {
            if (blockEntity instanceof TankBlockEntity tankBE) {
                TankBlockEntity.tick(tickLevel, tickPos, tickState, tankBE);
            }
        };
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // The block check also returns early when only properties change, such as the setBlock in
        // updateConnections; without it that call would re-enter onPlace.
        if (!level.isClientSide() && !state.is(oldState.getBlock())) {
            updateConnections(level, pos);
            // Update connections for neighbors and invalidate their network cache
            for (Direction dir : Direction.values()) {
                BlockPos neighborPos = pos.relative(dir);
                if (level.getBlockEntity(neighborPos) instanceof TankBlockEntity neighborBE && neighborBE.getTier() == this.tier) {
                    updateConnections(level, neighborPos);
                    // Invalidate cached network of the neighbor to force recalculation
                    neighborBE.invalidateNetwork();
                }
            }

            // Get the entire new, connected network
            if (level.getBlockEntity(pos) instanceof TankBlockEntity be) {
                // Neighbours are scanned in Direction.values() order (DOWN, UP, NORTH, SOUTH,
                // WEST, EAST), and the first same-tier neighbour holding fluid wins.
                be.invalidateNetwork(); // Invalidate this block's cache too

                // Get a fluid reference from the first adjacent tank of the same tier that holds fluid
                FluidStack targetFluid = FluidStack.EMPTY;
                for (Direction dir : Direction.values()) {
                    BlockPos neighborPos = pos.relative(dir);
                    if (level.getBlockEntity(neighborPos) instanceof TankBlockEntity neighborBE && neighborBE.getTier() == this.tier) {
                        FluidStack networkFluid = neighborBE.getFluidInTank(0);
                        if (!networkFluid.isEmpty()) {
                            targetFluid = networkFluid;
                            break;
                        }
                    }
                }

                // Pass the found fluid to getNetwork to guide the search
                List<TankBlockEntity> newNetwork = be.getNetwork(targetFluid);

                // Collect all fluid from the entire new network to conserve mass
                FluidStack totalFluid = FluidStack.EMPTY;
                // Only fluid matching the first non-empty tank found is summed. For example, tanks
                // holding 1000 water, 500 water and then 200 lava give a total of 1500 water. The
                // first stack is copied so grow does not change that tank's own stack.
                for (TankBlockEntity tbe : newNetwork) {
                    if (!tbe.localFluid.isEmpty()) {
                        if (totalFluid.isEmpty()) {
                            totalFluid = tbe.localFluid.copy();
                        } else if (totalFluid.getFluid() == tbe.localFluid.getFluid()) {
                            totalFluid.grow(tbe.localFluid.getAmount());
                        }
                    }
                }

                // Redistribute the total collected fluid across the entire connected network
                if (!totalFluid.isEmpty()) {
                    // An empty total skips redistribution, so an all-empty network is left
                    // untouched.
                    TankBlockEntity.redistributeFluid(newNetwork, totalFluid, totalFluid.getAmount());
                }

                // Invalidate all networks that were affected by the placement and the subsequent recalculation
                for(TankBlockEntity tbe : newNetwork) {
                    // Caches are cleared again after redistribution so the next lookup rebuilds
                    // from the final layout.
                    tbe.invalidateNetwork();
                }

                // This final update loop ensures all visuals are correct after the logic is done.
                for (TankBlockEntity tbe : newNetwork) {
                    updateConnections(level, tbe.getBlockPos());
                }
            }
        }
    }

    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs only when the block becomes something other than this block; a change to another
        // tier's block still counts as removal.
        if (!level.isClientSide() && !newState.is(this)) {
            FluidStack capturedFluid = FluidStack.EMPTY;
            List<BlockPos> neighborsToUpdate = new ArrayList<>();

            // Capture the fluid of the network this block is leaving
            if (level.getBlockEntity(pos) instanceof TankBlockEntity be) {
                // Read before any cache is cleared, so the network below still includes this
                // block.
                capturedFluid = be.getFluidInTank(0);

                // Find all remaining connected blocks
                List<TankBlockEntity> network = be.getNetwork();
                // This collects every other member of the old network, not just direct neighbours,
                // so each fragment the removal creates is reached.
                for (TankBlockEntity tbe : network) {
                    if (tbe != be) {
                        neighborsToUpdate.add(tbe.getBlockPos());
                    }
                }
            }

            // Update connections for all remaining blocks of the former network
            for (BlockPos neighborPos : neighborsToUpdate) {
                if (level.getBlockEntity(neighborPos) instanceof TankBlockEntity neighborBE) {
                    updateConnections(level, neighborPos);
                    neighborBE.invalidateNetwork();
                }
            }

            // Distribute the captured fluid amongst the new, separate networks
            if (!capturedFluid.isEmpty()) {
                // The remaining amount fills networks in list order. For example, 10000 captured
                // with a tier capacity of 4000 and fragments of 2 and 1 blocks: the first gets
                // min(10000, 8000) = 8000, leaving 2000; the second gets min(2000, 4000) = 2000.
                int remainingAmount = capturedFluid.getAmount();
                Set<TankBlockEntity> processedTanks = new HashSet<>();

                for (BlockPos neighborPos : neighborsToUpdate) {
                    // Many listed positions belong to the same fragment; processedTanks makes sure
                    // each fragment receives fluid only once.
                    if (level.getBlockEntity(neighborPos) instanceof TankBlockEntity neighborBE && !processedTanks.contains(neighborBE)) {
                        List<TankBlockEntity> newNetwork = neighborBE.getNetwork();
                        // Capacity is the number of blocks times the tier's per-block capacity in
                        // mB.
                        int networkCapacity = newNetwork.size() * neighborBE.tier.capacityMb;
                        int amountToGive = Math.min(remainingAmount, networkCapacity);
                        TankBlockEntity.redistributeFluid(newNetwork, capturedFluid, amountToGive);
                        remainingAmount -= amountToGive;
                        processedTanks.addAll(newNetwork);
                    }
                }
            }
        } else {
            // Client side, or the block is replaced by the same tank block: default behavior only
        }
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
        if (!level.isClientSide()) {
            // Only the face flags are refreshed here; network caches are left as they are.
            updateConnections(level, pos);
        }
        super.neighborChanged(state, level, pos, neighborBlock, orientation, movedByPiston);
    }

    /**
     * Does nothing unless the block at pos is a TankBlock. Each flag is derived from that block's
     * own tier.
     */
    public static void updateConnections(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof TankBlock tankBlock)) return;
        TankTier tier = tankBlock.tier;
        BlockState newState = state
                .setValue(DOWN, isConnected(level, pos, Direction.DOWN, tier))
                .setValue(UP, isConnected(level, pos, Direction.UP, tier))
                .setValue(NORTH, isConnected(level, pos, Direction.NORTH, tier))
                .setValue(SOUTH, isConnected(level, pos, Direction.SOUTH, tier))
                .setValue(WEST, isConnected(level, pos, Direction.WEST, tier))
                .setValue(EAST, isConnected(level, pos, Direction.EAST, tier));
        if(state.hasProperty(LIGHT_LEVEL)) {
            newState = newState.setValue(LIGHT_LEVEL, state.getValue(LIGHT_LEVEL));
        }
        // setBlock with UPDATE_ALL notifies neighbours, whose neighborChanged calls this method
        // again; writing only on a real change stops that chain once the flags settle.
        if (!state.equals(newState)) {
            level.setBlock(pos, newState, UPDATE_ALL | UPDATE_MOVE_BY_PISTON);
        }
    }

    private static boolean isConnected(Level level, BlockPos pos, Direction dir, TankTier tier) {
        BlockPos neighborPos = pos.relative(dir);
        BlockState neighborState = level.getBlockState(neighborPos);
        // Any other block, or a tank of a different tier, counts as unconnected.
        return neighborState.getBlock() instanceof TankBlock tb && tb.tier == tier;
    }

    @Override
    public InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success at once; the transfer and the menu are handled on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof TankBlockEntity be) {
            // A filled or empty fluid container in hand exchanges fluid through the clicked face;
            // only when no transfer happens does the menu open.
            if (FluidUtil.interactWithFluidHandler(player, hand, level, pos, hit.getDirection())) {
                return InteractionResult.CONSUME;
            }
            player.openMenu(be, pos);
            return InteractionResult.SUCCESS;
        }
        // PASS is returned when no tank block entity is present at pos.
        return InteractionResult.PASS;
    }
}
