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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.network.NetworkHooks;

public class TankBlock extends Block implements EntityBlock {
    public static final BooleanProperty DOWN = BooleanProperty.m_61465_("down");
    public static final BooleanProperty UP = BooleanProperty.m_61465_("up");
    public static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
    public static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
    public static final BooleanProperty WEST = BooleanProperty.m_61465_("west");
    public static final BooleanProperty EAST = BooleanProperty.m_61465_("east");
    public static final IntegerProperty LIGHT_LEVEL = IntegerProperty.m_61631_("light_level", 0, 15);

    public final TankTier tier;

    public TankBlock(TankTier tier) {
        super(Properties.m_60926_(Blocks.f_50058_)
                .m_284180_(MapColor.f_283808_)
                .m_60913_(3.0f, 6.0f)
                .m_60918_(SoundType.f_56744_)
                .m_60999_()
                .m_60955_()
                .m_60922_((state, level, pos, type) -> false)
                .m_60924_((state, level, pos) -> false)
                .m_60960_((state, level, pos) -> false)
                .m_60971_((state, level, pos) -> false)
                .m_60953_(state -> state.m_61143_(LIGHT_LEVEL))
        );
        this.tier = tier;
        // All six sides start unconnected with light level 0. onPlace sets the real connections
        // afterward.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(DOWN, false)
                .m_61124_(UP, false)
                .m_61124_(NORTH, false)
                .m_61124_(SOUTH, false)
                .m_61124_(WEST, false)
                .m_61124_(EAST, false)
                .m_61124_(LIGHT_LEVEL, 0)
        );
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(DOWN, UP, NORTH, SOUTH, WEST, EAST, LIGHT_LEVEL);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        return 0;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0F;
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_61143_(LIGHT_LEVEL);
    }

    @Override
    public boolean m_6104_(BlockState state, BlockState adjacentState, Direction side) {
        // Faces between two of these blocks are hidden, so a multiblock tank renders as one body.
        return adjacentState.m_60713_(this) || super.m_6104_(state, adjacentState, side);
    }

    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new TankBlockEntity(pos, state, tier);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // One ticker serves every block entity type. It acts only on TankBlockEntity instances and
        // ignores any other entity.
        return (tickLevel, tickPos, tickState, blockEntity) -> {
            if (blockEntity instanceof TankBlockEntity tankBE) {
                TankBlockEntity.tick(tickLevel, tickPos, tickState, tankBE);
            }
        };
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Runs only on the server, and only when the block itself is new here, not when just its
        // state changed. The updateConnections call below changes the state, so without the block
        // check every such change would re-run this merge.
        if (!level.f_46443_ && !state.m_60713_(oldState.m_60734_())) {
            updateConnections(level, pos);
            List<TankBlockEntity> networkToRedistribute = new ArrayList<>();
            // Update connections for neighbors and invalidate their network cache
            for (Direction dir : Direction.values()) {
                BlockPos neighborPos = pos.m_121945_(dir);
                // Only neighbors of the same tier join this tank's network, matching isConnected.
                if (level.m_7702_(neighborPos) instanceof TankBlockEntity neighborBE && neighborBE.getTier() == this.tier) {
                    updateConnections(level, neighborPos);
                    // Invalidate cached network of the neighbor to force recalculation
                    neighborBE.invalidateNetwork();
                    networkToRedistribute.add(neighborBE);
                }
            }

            // Get the entire new, connected network
            if (level.m_7702_(pos) instanceof TankBlockEntity be) {
                be.invalidateNetwork(); // Invalidate this block's cache too

                // Get a fluid reference from the first adjacent tank of the same tier that holds fluid
                FluidStack targetFluid = FluidStack.EMPTY;
                for (Direction dir : Direction.values()) {
                    BlockPos neighborPos = pos.m_121945_(dir);
                    if (level.m_7702_(neighborPos) instanceof TankBlockEntity neighborBE && neighborBE.getTier() == this.tier) {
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
                // Sums the local fluid of every tank in the merged network. Tanks whose fluid
                // differs from the first non-empty one found are left out of the total.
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
                    // Redistribution happens only when the network holds some fluid. An all-empty
                    // network is left unchanged.
                    TankBlockEntity.redistributeFluid(newNetwork, totalFluid, totalFluid.getAmount());
                }

                // Invalidate all networks that were affected by the placement and the subsequent recalculation
                for(TankBlockEntity tbe : newNetwork) {
                    tbe.invalidateNetwork();
                }

                // This final update loop ensures all visuals are correct after the logic is done.
                for (TankBlockEntity tbe : newNetwork) {
                    updateConnections(level, tbe.m_58899_());
                }
            }
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Applies only on the server when this block becomes some other block. A state change to
        // this same block keeps its fluid and network.
        if (!level.f_46443_ && !newState.m_60713_(this)) {
            FluidStack capturedFluid = FluidStack.EMPTY;
            List<BlockPos> neighborsToUpdate = new ArrayList<>();

            // 1. Capture the fluid of the network this block is leaving
            if (level.m_7702_(pos) instanceof TankBlockEntity be) {
                // The fluid and network members must be read before super removes the block
                // entity. After removal they can no longer be reached from this position.
                capturedFluid = be.getFluidInTank(0);

                // Find all remaining connected blocks
                List<TankBlockEntity> network = be.getNetwork();
                for (TankBlockEntity tbe : network) {
                    // The block being removed is left out, so only the tanks that remain are
                    // revisited.
                    if (tbe != be) {
                        neighborsToUpdate.add(tbe.m_58899_());
                    }
                }
            }

            // 2. Remove the block and its BlockEntity
            super.m_6810_(state, level, pos, newState, movedByPiston);

            // 3. Update connections for all remaining blocks of the former network
            for (BlockPos neighborPos : neighborsToUpdate) {
                // Links are recomputed and caches cleared first, so getNetwork below sees the
                // split networks and not the old one.
                if (level.m_7702_(neighborPos) instanceof TankBlockEntity neighborBE) {
                    updateConnections(level, neighborPos);
                    neighborBE.invalidateNetwork();
                }
            }

            // 4. Distribute the captured fluid amongst the new, separate networks
            if (!capturedFluid.isEmpty()) {
                // The captured fluid is handed out network by network, each capped at its
                // capacity. For example, 12000 mB split between a 2-tank and a 3-tank network at
                // 4000 mB per tank: the first gets min(12000, 8000) = 8000, leaving 4000. The
                // second gets min(4000, 12000) = 4000. Fluid left after every network is full is
                // not placed anywhere.
                int remainingAmount = capturedFluid.getAmount();
                Set<TankBlockEntity> processedTanks = new HashSet<>();

                for (BlockPos neighborPos : neighborsToUpdate) {
                    // processedTanks stops a network that touches several former members from
                    // receiving fluid more than once.
                    if (level.m_7702_(neighborPos) instanceof TankBlockEntity neighborBE && !processedTanks.contains(neighborBE)) {
                        List<TankBlockEntity> newNetwork = neighborBE.getNetwork();
                        // Capacity uses the neighbor's tier. All tanks in one network share a
                        // tier.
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
            super.m_6810_(state, level, pos, newState, movedByPiston);
        }
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        if (!level.f_46443_) {
            updateConnections(level, pos);
        }
        super.m_6861_(state, level, pos, neighborBlock, neighborPos, movedByPiston);
    }

    public static void updateConnections(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Returns without change if the position no longer holds a tank block, for example after
        // removal.
        if (!(state.m_60734_() instanceof TankBlock tankBlock)) return;
        TankTier tier = tankBlock.tier;
        BlockState newState = state
                .m_61124_(DOWN, isConnected(level, pos, Direction.DOWN, tier))
                .m_61124_(UP, isConnected(level, pos, Direction.UP, tier))
                .m_61124_(NORTH, isConnected(level, pos, Direction.NORTH, tier))
                .m_61124_(SOUTH, isConnected(level, pos, Direction.SOUTH, tier))
                .m_61124_(WEST, isConnected(level, pos, Direction.WEST, tier))
                .m_61124_(EAST, isConnected(level, pos, Direction.EAST, tier));
        // Keeps the current light level, so a connection update never resets the tank's light
        // emission.
        if(state.m_61138_(LIGHT_LEVEL)) {
            newState = newState.m_61124_(LIGHT_LEVEL, state.m_61143_(LIGHT_LEVEL));
        }
        // The state is written only when a connection flag changed. This avoids needless block
        // updates and neighbor notifications.
        if (!state.equals(newState)) {
            level.m_7731_(pos, newState, 67);
        }
    }

    private static boolean isConnected(Level level, BlockPos pos, Direction dir, TankTier tier) {
        BlockPos neighborPos = pos.m_121945_(dir);
        BlockState neighborState = level.m_8055_(neighborPos);
        // Tanks connect only to tank blocks of the exact same tier. Any other block, including
        // another tier, counts as unconnected.
        return neighborState.m_60734_() instanceof TankBlock tb && tb.tier == tier;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success without acting, and the server does the fluid transfer or
        // opens the screen.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (level.m_7702_(pos) instanceof TankBlockEntity be) {
            // A fluid-container interaction takes priority. The screen opens only when no fluid
            // was moved.
            if (FluidUtil.interactWithFluidHandler(player, hand, level, pos, hit.m_82434_())) {
                return InteractionResult.CONSUME;
            }
            NetworkHooks.openScreen((ServerPlayer) player, be, pos);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
