// Stand-in for Minecraft's server level: block states and block entities by position.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.lighting.*;
import net.neoforged.neoforge.capabilities.*;

public class Level implements BlockGetter {
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    /**
     * Always false here, where Minecraft's level reports its own side.
     */
    public boolean isClientSide() { return false; }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public List<BlockEntity> getBlockEntities() { return List.copyOf(blockEntities.values()); }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.setLevel(this);
    }

    // A new block replaces the old one's entity after its preRemoveSideEffects; flag 1 tells the six neighbours.
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        boolean newBlock = !old.is(state.getBlock());
        BlockEntity oldEntity = blockEntities.get(pos);
        if (newBlock && oldEntity != null) oldEntity.preRemoveSideEffects(pos, old);
        states.put(pos, state);
        if (newBlock) {
            if (oldEntity != null) blockEntities.remove(pos).setRemoved();
            if (state.getBlock() instanceof EntityBlock entityBlock) setBlockEntity(entityBlock.newBlockEntity(pos, state));
        } else if (oldEntity != null) {
            oldEntity.setBlockState(state);
        }
        state.getBlock().onPlace(state, this, pos, old, false);
        if ((flags & 1) != 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = pos.relative(direction);
                BlockState neighbor = getBlockState(neighborPos);
                neighbor.getBlock().neighborChanged(neighbor, this, neighborPos, state.getBlock(), null, false);
            }
        }
        return true;
    }

    /**
     * Does nothing in this stub, unlike Minecraft's server level, which marks the block for
     * sending to clients.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public LevelLightEngine getLightEngine() { return lightEngine; }

    /**
     * Asks only a block entity at pos and gives null without one, unlike NeoForge, which also
     * tries providers registered for plain blocks.
     */
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        BlockEntity blockEntity = getBlockEntity(pos);
        return blockEntity == null ? null : capability.getCapability(blockEntity, context);
    }

    public void tickBlockEntities() {
        for (BlockEntity blockEntity : getBlockEntities()) tick(blockEntity);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(T blockEntity) {
        BlockState state = getBlockState(blockEntity.getBlockPos());
        if (blockEntity.isRemoved() || !(state.getBlock() instanceof EntityBlock entityBlock)) return;
        BlockEntityTicker<T> ticker = entityBlock.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
    }
}
