// Stand-in for Minecraft's network buffer: values are read back in the order written.
package net.minecraft.network;

import java.util.*;

import net.minecraft.core.*;

public class RegistryFriendlyByteBuf {
    private final Deque<Integer> data = new ArrayDeque<>();

    public void writeBlockPos(BlockPos pos) {
        data.add(pos.x());
        data.add(pos.y());
        data.add(pos.z());
    }

    public BlockPos readBlockPos() {
        return new BlockPos(data.poll(), data.poll(), data.poll());
    }
}
