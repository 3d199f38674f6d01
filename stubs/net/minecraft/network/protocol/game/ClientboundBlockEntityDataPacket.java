// Stand-in for Minecraft's block entity update packet; the stand-in sends nothing.
package net.minecraft.network.protocol.game;

import net.minecraft.world.level.block.entity.*;

public class ClientboundBlockEntityDataPacket {
    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket();
    }
}
