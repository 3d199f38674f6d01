// Stand-in for Minecraft's block item: places its block's default state.
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPlaceContext placeContext = new BlockPlaceContext(context);
        BlockPos pos = context.getClickedPos();
        if (!level.getBlockState(pos).canBeReplaced(placeContext)) pos = pos.relative(context.getClickedFace());
        if (!level.getBlockState(pos).canBeReplaced(placeContext)) return InteractionResult.FAIL;
        // Unlike Minecraft, sets the default state rather than the block's placement state, and
        // never shrinks the stack.
        level.setBlock(pos, block.defaultBlockState(), 11);
        return InteractionResult.SUCCESS;
    }
}
