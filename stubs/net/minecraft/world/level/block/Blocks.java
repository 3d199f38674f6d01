// Stand-in for Minecraft's blocks: air and glass.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block(Block.Properties.of());
    public static final Block GLASS = new Block(Block.Properties.of());
}
