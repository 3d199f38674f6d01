package l3pic.multiblockfluidtanks.rendering;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import l3pic.multiblockfluidtanks.blocks.TankBlock;
import l3pic.multiblockfluidtanks.tileentities.TankBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Draws each tank's own share as a box filled from the bottom up. Faces against a connected
 * neighbour's fluid are left out, as TankBlock.skipRendering does for the glass, so a network's
 * fluid reads as one body. The top is left out only when the tank is full and connected above.
 */
public class TankRenderer implements BlockEntityRenderer<TankBlockEntity> {
    // Keeps the fluid's outer faces just inside the glass, so the two do not flicker.
    private static final float INSET = 0.001f;

    public TankRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(TankBlockEntity blockEntity, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        FluidStack fluid = blockEntity.localFluid;
        if (fluid.isEmpty())
            return;

        BlockState state = blockEntity.getBlockState();
        float fill = Math.min(1f, (float) fluid.getAmount() / blockEntity.tier.capacityMb);
        boolean full = fill >= 1f;
        int color = IClientFluidTypeExtensions.of(fluid.getFluid()).getTintColor(fluid);
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.translucent());
        PoseStack.Pose pose = poseStack.last();

        float x0 = edge(state, Direction.WEST, 0), x1 = edge(state, Direction.EAST, 1);
        float y0 = edge(state, Direction.DOWN, 0), y1 = full && connected(state, Direction.UP) ? 1 : Math.min(fill, 1 - INSET);
        float z0 = edge(state, Direction.NORTH, 0), z1 = edge(state, Direction.SOUTH, 1);

        for (Direction side : Direction.values()) {
            if (connected(state, side) && (side != Direction.UP || full))
                continue;
            float[][] corners = switch (side) {
                case DOWN -> new float[][]{{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}};
                case UP -> new float[][]{{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}};
                case NORTH -> new float[][]{{x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}, {x1, y0, z0}};
                case SOUTH -> new float[][]{{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}};
                case WEST -> new float[][]{{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}};
                case EAST -> new float[][]{{x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}, {x1, y0, z1}};
            };
            for (float[] corner : corners) {
                consumer.addVertex(pose, corner[0], corner[1], corner[2])
                        .setColor(color)
                        .setLight(packedLight)
                        .setNormal(pose, side.getStepX(), side.getStepY(), side.getStepZ());
            }
        }
    }

    // A side toward a connected neighbour reaches the block's edge; an outer side sits just inside it.
    private static float edge(BlockState state, Direction side, float blockEdge) {
        return connected(state, side) ? blockEdge : Math.abs(blockEdge - INSET);
    }

    private static boolean connected(BlockState state, Direction side) {
        BooleanProperty property = switch (side) {
            case DOWN -> TankBlock.DOWN;
            case UP -> TankBlock.UP;
            case NORTH -> TankBlock.NORTH;
            case SOUTH -> TankBlock.SOUTH;
            case WEST -> TankBlock.WEST;
            case EAST -> TankBlock.EAST;
        };
        return state.getValue(property);
    }

    @Override
    public AABB getRenderBoundingBox(TankBlockEntity blockEntity) {
        return blockEntity.getRenderBoundingBox();
    }
}
