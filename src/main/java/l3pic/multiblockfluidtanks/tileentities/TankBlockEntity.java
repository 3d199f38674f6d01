/*
 * Pools fluid across face-connected tanks of the same tier so they act as one large tank, while
 * each block stores and saves only its own share in localFluid. getNetwork finds the connected
 * group by a breadth-first walk of neighbouring blocks. insert and extract work out the group
 * total, then call redistributeFluid, which rewrites every member's share bottom-up by height and
 * pushes light level and data to clients. fluidJournal snapshots every member's share before each
 * change so an aborted transaction restores them all. When a block is removed, the fluid its group
 * held is handed out among the pieces that are left.
 */
package l3pic.multiblockfluidtanks.tileentities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import l3pic.multiblockfluidtanks.SimpleFluidTanks;
import l3pic.multiblockfluidtanks.common.TankTier;
import l3pic.multiblockfluidtanks.screen.custom.TankMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;

public class TankBlockEntity extends BlockEntity implements ResourceHandler<FluidResource>, MenuProvider {

    /**
     * Fixes each block's capacity through capacityMb, and only tanks of the same tier join one
     * network.
     */
    public final TankTier tier;
    /**
     * This block's share of the network fluid; network totals are summed from these on demand.
     */
    public FluidStack localFluid = FluidStack.EMPTY;

    /**
     * lastTickAmount, currentFlow and ticksSinceLastUpdate are server-side flow sampling state
     * that only tick updates.
     */
    private int lastTickAmount = 0;
    private int currentFlow = 0;
    private int ticksSinceLastUpdate = 0;

    /**
     * Null means the next unfiltered getNetwork call rebuilds it; cleared by invalidateNetwork and
     * loadAdditional.
     */
    private List<TankBlockEntity> networkCache = null;
    /**
     * Set while this block is being removed so walks started from neighbours leave it out.
     */
    private boolean removing = false;

    /**
     * Snapshots map each network member to the stack it held, so rolling back a transaction
     * restores every member, not just the block the handler was called on.
     */
    private final SnapshotJournal<Map<TankBlockEntity, FluidStack>> fluidJournal = new SnapshotJournal<Map<TankBlockEntity, FluidStack>>() {
        @Override
        protected Map<TankBlockEntity, FluidStack> createSnapshot() {
            Map<TankBlockEntity, FluidStack> snapshot = new HashMap<>();
            // Storing the stack reference is enough because redistributeFluid assigns new stacks
            // to localFluid rather than changing the old ones.
            for (TankBlockEntity be : getNetwork()) {
                snapshot.put(be, be.localFluid);
            }
            return snapshot;
        }

        @Override
        protected void revertToSnapshot(Map<TankBlockEntity, FluidStack> snapshot) {
            // Revert the shared fluid state across all BEs in the network at the time of
            // snapshot
            for (var entry : snapshot.entrySet()) {
                TankBlockEntity be = entry.getKey();
                be.localFluid = entry.getValue();
                be.setChanged();
                // The light level redistributeFluid set is reverted with the fluid.
                BlockState state = be.level.getBlockState(be.worldPosition);
                // The light level is recomputed from the restored stack, or 0 when the restored
                // share is empty.
                int lightLevel = be.localFluid.isEmpty() ? 0 : be.localFluid.getFluid().getFluidType().getLightLevel(be.localFluid);
                if (state.hasProperty(l3pic.multiblockfluidtanks.blocks.TankBlock.LIGHT_LEVEL)
                        && state.getValue(l3pic.multiblockfluidtanks.blocks.TankBlock.LIGHT_LEVEL) != lightLevel) {
                    be.level.setBlock(be.worldPosition, state.setValue(l3pic.multiblockfluidtanks.blocks.TankBlock.LIGHT_LEVEL, lightLevel), Block.UPDATE_CLIENTS | Block.UPDATE_MOVE_BY_PISTON);
                }
                // Pushes the restored share to clients so their view matches the server after
                // rollback.
                be.sendUpdate();
            }
        }
    };

    public TankBlockEntity(BlockPos pos, BlockState blockState, TankTier tier) {
        // The block entity type is looked up per tier, so each tier has its own registered type.
        super(SimpleFluidTanks.getTankEntityType(tier), pos, blockState);
        this.tier = tier;
    }

    public TankTier getTier() {
        return tier;
    }

    /**
     * Dropping the cache makes the next getNetwork call walk the world again.
     */
    public void invalidateNetwork() {
        this.networkCache = null;
        this.setChanged();
    }

    public List<TankBlockEntity> getNetwork() {
        return getNetwork(FluidStack.EMPTY);
    }

    /**
     * Walks from this block through the six face neighbours, keeping tanks of this tier that are
     * not being removed and whose fluid matches the target fluid or that are empty. If baseFluid
     * is non-empty and differs from this block's own fluid, the starting block itself is skipped
     * and the result is an empty list.
     */
    public List<TankBlockEntity> getNetwork(FluidStack baseFluid) {
        // Only the unfiltered query is cached. A query with a base fluid always rebuilds its
        // network and never stores it. A cache whose members now hold two fluids is stale: an empty
        // member shared with another network was filled from there.
        if (networkCache != null && baseFluid.isEmpty() && networkCache.stream()
                .filter(be -> !be.localFluid.isEmpty()).map(be -> be.localFluid.getFluid()).distinct().count() <= 1) {
            return networkCache;
        }
        // Without a level there are no neighbours to look up, so the block counts as a network of
        // one.
        if (this.level == null)
            return List.of(this);

        List<TankBlockEntity> network = new ArrayList<>();
        Set<BlockPos> visited = new java.util.HashSet<>();
        java.util.Queue<BlockPos> queue = new java.util.LinkedList<>();
        queue.add(worldPosition);
        visited.add(worldPosition);

        // The target fluid is baseFluid, else this block's fluid, else the first non-empty fluid
        // met during the walk.
        FluidStack targetFluid = baseFluid;
        if (targetFluid.isEmpty())
            targetFluid = this.localFluid;

        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            BlockEntity be = level.getBlockEntity(current);
            // Conditions are checked again here because the walk's starting block was never
            // checked when it was queued.
            if (be instanceof TankBlockEntity tbe && tbe.tier == this.tier && !tbe.removing && !tbe.isRemoved()) {
                // If we have a base fluid, only consider tanks matching it
                if (!targetFluid.isEmpty() && !tbe.localFluid.isEmpty() && !tbe.localFluid.is(targetFluid.getFluid())) {
                    continue;
                }

                // If we found the first fluid, update targetFluid for subsequent tanks
                if (targetFluid.isEmpty() && !tbe.localFluid.isEmpty()) {
                    targetFluid = tbe.localFluid;
                }

                network.add(tbe);

                // Positions are marked visited even when rejected, so each is looked up once per
                // walk; a lava tank next to a water network is marked and never queued.
                for (Direction dir : Direction.values()) {
                    BlockPos next = current.relative(dir);
                    if (!visited.contains(next)) {
                        visited.add(next);
                        // We check the world for the next BE
                        BlockEntity nextBE = level.getBlockEntity(next);
                        if (nextBE instanceof TankBlockEntity nextTbe && nextTbe.tier == this.tier
                                && !nextTbe.removing && !nextTbe.isRemoved()) {
                            // Empty tanks are always accepted, so they link tanks on either side
                            // whatever those hold.
                            if (targetFluid.isEmpty() || nextTbe.localFluid.isEmpty()
                                    || nextTbe.localFluid.is(targetFluid.getFluid())) {
                                queue.add(next);
                            }
                        }
                    }
                }
            }
        }

        // Only the unfiltered result is cached, so a query with a base fluid never replaces the
        // shared cache.
        if (baseFluid.isEmpty()) {
            networkCache = network;
        }
        return network;
    }

    @Override
    public int size() {
        // The whole network is exposed as a single slot, so every index argument below is ignored.
        return 1;
    }

    @Override
    public FluidResource getResource(int index) {
        FluidStack fluid = getFluidInTank(0);
        return fluid.isEmpty() ? FluidResource.EMPTY : FluidResource.of(fluid);
    }

    @Override
    public long getAmountAsLong(int index) {
        return getFluidInTank(0).getAmount();
    }

    @Override
    public long getCapacityAsLong(int index, FluidResource resource) {
        return getTankCapacity(0);
    }

    @Override
    public boolean isValid(int index, FluidResource resource) {
        // Any fluid passes here; a fluid that differs from the stored one is refused in insert
        // instead.
        return true;
    }

    @Override
    public int insert(int index, FluidResource resource, int amount, net.neoforged.neoforge.transfer.transaction.TransactionContext transaction) {
        if (resource.isEmpty() || amount <= 0)
            return 0;

        List<TankBlockEntity> network = this.getNetwork();
        FluidStack existing = getFluidInTank(0);

        if (!existing.isEmpty() && !existing.is(resource.getFluid())) {
            return 0;
        }

        // Example: four tanks of 8000 hold 30000 water; inserting 5000 gives canFill 2000, and the
        // network is redistributed to 32000.
        int totalCapacity = network.size() * tier.capacityMb;
        int totalAmount = existing.getAmount();

        int canFill = Math.min(amount, totalCapacity - totalAmount);

        if (canFill <= 0)
            return 0;

        // Snapshots must be taken before redistributeFluid changes the shares, or a rollback would
        // restore the new values.
        fluidJournal.updateSnapshots(transaction);
        redistributeFluid(network, resource.toStack(canFill), totalAmount + canFill);
        return canFill;
    }

    @Override
    public int extract(int index, FluidResource resource, int amount, net.neoforged.neoforge.transfer.transaction.TransactionContext transaction) {
        if (resource.isEmpty() || amount <= 0)
            return 0;

        FluidStack existing = getFluidInTank(0);
        if (existing.isEmpty() || !existing.is(resource.getFluid()))
            return 0;

        List<TankBlockEntity> network = this.getNetwork();
        // Draining is capped at what the network holds, so asking for more returns only the stored
        // amount.
        int toDrain = Math.min(amount, existing.getAmount());
        if (toDrain <= 0)
            return 0;

        fluidJournal.updateSnapshots(transaction);
        // existing serves only as the fluid template; redistributeFluid gives each tank its own
        // amount.
        redistributeFluid(network, existing, existing.getAmount() - toDrain);
        return toDrain;
    }

    /**
     * The first non-empty share fixes the fluid; shares of any other fluid are not counted. The
     * result is a copy, so growing it leaves the stored shares unchanged.
     */
    public FluidStack getFluidInTank(int tank) {
        List<TankBlockEntity> network = this.getNetwork();
        FluidStack total = FluidStack.EMPTY;

        for (TankBlockEntity be : network) {
            if (!be.localFluid.isEmpty()) {
                if (total.isEmpty()) {
                    total = be.localFluid.copy();
                } else if (total.is(be.localFluid.getFluid())) {
                    total.grow(be.localFluid.getAmount());
                }
            }
        }
        return total;
    }

    public int getTankCapacity(int tank) {
        return getNetwork().size() * tier.capacityMb;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Only this block's share is saved; network membership is rebuilt from the world.
        output.store("Fluid", FluidStack.OPTIONAL_CODEC, localFluid);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.localFluid = input.read("Fluid", FluidStack.OPTIONAL_CODEC)
                .orElse(FluidStack.EMPTY);
        // Loaded fluid can change which tanks match, so any cached network is dropped.
        this.networkCache = null;
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Capture network and fluid state before this block is removed
        FluidStack capturedFluid = getFluidInTank(0);
        List<BlockPos> neighborsToUpdate = new ArrayList<>();

        List<TankBlockEntity> currentNetwork = getNetwork();
        for (TankBlockEntity tbe : currentNetwork) {
            if (tbe != this) {
                neighborsToUpdate.add(tbe.getBlockPos());
            }
        }

        // Set before neighbours rebuild their networks so their walks leave this block out.
        this.removing = true;
        super.preRemoveSideEffects(pos, state);

        // Update all survivors
        for (BlockPos neighborPos : neighborsToUpdate) {
            if (level.getBlockEntity(neighborPos) instanceof TankBlockEntity neighborBE) {
                // Force update the model properties
                l3pic.multiblockfluidtanks.blocks.TankBlock.updateConnections(level, neighborPos);
                // Survivors must forget the old network, which still lists this block.
                neighborBE.invalidateNetwork();
            }
        }

        // Removal can split the network into several pieces. Each piece, taken in the order of
        // neighborsToUpdate, gets up to its own capacity from what remains, and processedTanks
        // keeps a piece from being filled twice. Example: four tanks of 8000 holding 12000 lose an
        // end tank, and the three-tank piece of capacity 24000 gets all 12000. A piece reached
        // once nothing remains gets 0 and is emptied.
        if (!capturedFluid.isEmpty()) {
            int remainingAmount = capturedFluid.getAmount();
            Set<TankBlockEntity> processedTanks = new java.util.HashSet<>();

            for (BlockPos neighborPos : neighborsToUpdate) {
                if (level.getBlockEntity(neighborPos) instanceof TankBlockEntity neighborBE
                        && !processedTanks.contains(neighborBE)) {
                    List<TankBlockEntity> newNetwork = neighborBE.getNetwork();

                    // Measure this specific piece's capacity
                    int networkCapacity = newNetwork.size() * neighborBE.tier.capacityMb;
                    int amountToGive = Math.min(remainingAmount, networkCapacity);

                    redistributeFluid(newNetwork, capturedFluid, amountToGive);
                    remainingAmount -= amountToGive;

                    processedTanks.addAll(newNetwork);
                }
            }
        }
    }

    @Override
    public net.minecraft.nbt.CompoundTag getUpdateTag(net.minecraft.core.HolderLookup.Provider registries) {
        // The update tag carries only the custom saved data, which is the Fluid entry, and the
        // packet is built from it.
        return this.saveCustomOnly(registries);
    }

    @Override
    public net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket getUpdatePacket() {
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Sets the network's total to totalAmount; zero or less empties every member and clears its
     * light level.
     */
    public static void redistributeFluid(List<TankBlockEntity> network, FluidStack fluid, int totalAmount) {
        if (totalAmount <= 0) {
            for (TankBlockEntity be : network) {
                be.localFluid = FluidStack.EMPTY;
                be.setChanged();
                BlockState state = be.level.getBlockState(be.worldPosition);
                if (state.hasProperty(l3pic.multiblockfluidtanks.blocks.TankBlock.LIGHT_LEVEL)
                        && state.getValue(l3pic.multiblockfluidtanks.blocks.TankBlock.LIGHT_LEVEL) != 0) {
                    be.level.setBlock(be.worldPosition, state.setValue(l3pic.multiblockfluidtanks.blocks.TankBlock.LIGHT_LEVEL, 0), Block.UPDATE_CLIENTS | Block.UPDATE_MOVE_BY_PISTON);
                }
                be.sendUpdate();
            }
            return;
        }

        // Bottom up Layered distribution
        Map<Integer, List<TankBlockEntity>> byY = new java.util.TreeMap<>();
        for (TankBlockEntity be : network) {
            byY.computeIfAbsent(be.worldPosition.getY(), k -> new ArrayList<>()).add(be);
        }

        int remaining = totalAmount;
        for (Map.Entry<Integer, List<TankBlockEntity>> entry : byY.entrySet()) {
            List<TankBlockEntity> layer = entry.getValue();
            // The first tank's tier stands for the layer, since getNetwork only gathers tanks of
            // one tier.
            int layerCapacity = layer.size() * layer.get(0).tier.capacityMb;
            int layerFill = Math.min(remaining, layerCapacity);
            remaining -= layerFill;

            int n = layer.size();
            // Spreads a layer's fill evenly, with the first rem tanks taking one extra; for three
            // tanks and 10 mB that is 4, 3, 3 in network order.
            int base = layerFill / n;
            int rem = layerFill % n;

            for (int i = 0; i < n; i++) {
                TankBlockEntity be = layer.get(i);
                int amount = base + (i < rem ? 1 : 0);
                be.localFluid = amount > 0 ? fluid.copyWithAmount(amount) : FluidStack.EMPTY;
                be.setChanged();

                BlockState state = be.level.getBlockState(be.worldPosition);
                // Light follows the fluid type, and an empty share gives 0.
                int lightLevel = be.localFluid.isEmpty() ? 0
                        : be.localFluid.getFluid().getFluidType().getLightLevel(be.localFluid);

                if (state.hasProperty(l3pic.multiblockfluidtanks.blocks.TankBlock.LIGHT_LEVEL)
                        && state.getValue(l3pic.multiblockfluidtanks.blocks.TankBlock.LIGHT_LEVEL) != lightLevel) {
                    be.level.setBlock(be.worldPosition,
                            state.setValue(l3pic.multiblockfluidtanks.blocks.TankBlock.LIGHT_LEVEL, lightLevel), Block.UPDATE_CLIENTS | Block.UPDATE_MOVE_BY_PISTON);
                }
                be.sendUpdate();
            }
        }
    }

    public net.minecraft.network.chat.Component getDisplayName() {
        // The translation key is built from the tier's name.
        return net.minecraft.network.chat.Component.translatable("block.multiblockfluidtanks.tank_" + tier.name);
    }

    public int getNetworkSize() {
        return getNetwork().size();
    }

    public int getCurrentFlow() {
        return currentFlow;
    }

    /**
     * Each 20 server ticks, currentFlow becomes the change in the network amount over that span,
     * so a network gaining 1000 mB in that time reads 1000 and one losing it reads -1000.
     */
    public static void tick(net.minecraft.world.level.Level level, BlockPos pos,
            BlockState state, TankBlockEntity be) {
        if (!level.isClientSide()) {
            be.ticksSinceLastUpdate++;
            if (be.ticksSinceLastUpdate >= 20) {
                int currentAmount = be.getFluidInTank(0).getAmount();
                be.currentFlow = currentAmount - be.lastTickAmount;
                be.lastTickAmount = currentAmount;
                be.ticksSinceLastUpdate = 0;
            }
        }
    }

    @Override
    @Nullable
    public AbstractContainerMenu createMenu(int containerId, net.minecraft.world.entity.player.Inventory playerInventory,
            Player player) {
        return new TankMenu(containerId, playerInventory, this);
    }

    /**
     * Both sides send a block update; the server also rechecks lighting because the LIGHT_LEVEL
     * property may have changed.
     */
    private void sendUpdate() {
        if (this.level != null) {
            if (!this.level.isClientSide()) {
                this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
                this.level.getLightEngine().checkBlock(this.worldPosition);
            } else {
                this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * The block entity is itself the fluid handler for the whole network.
     */
    public ResourceHandler<FluidResource> getFluidHandler() {
        return this;
    }

    public net.minecraft.world.phys.AABB getRenderBoundingBox() {
        // The bounding box covers only this block's own space.
        return new net.minecraft.world.phys.AABB(this.worldPosition);
    }
}
