// Stand-in for Minecraft's item stack: one item.
package net.minecraft.world.item;

import net.minecraft.network.chat.*;

public final class ItemStack {
    /**
     * Holds a null item, while Minecraft's empty stack reports air.
     */
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;

    public ItemStack(Item item) { this.item = item; }

    public Item getItem() { return item; }

    public Component getHoverName() { return item.getName(); }
}
