// Stand-in for Minecraft's player: one hand, chat, and an open menu with its client copy and screen.
package net.minecraft.world.entity.player;

import java.util.*;

import net.minecraft.client.gui.screens.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.core.*;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public class Player {
    private final Level level;
    private final Inventory inventory = new Inventory(this);
    private ItemStack mainHand = ItemStack.EMPTY;
    public final List<Component> messages = new ArrayList<>();
    public AbstractContainerMenu containerMenu, clientMenu;
    public AbstractContainerScreen<?> screen;

    public Player(Level level) { this.level = level; }

    public Level level() { return level; }

    /**
     * The hand is ignored, since this stub has only the main hand.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return mainHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { mainHand = stack; }

    public void sendSystemMessage(Component message) { messages.add(message); }

    public void openMenu(MenuProvider provider, BlockPos pos) {
        // Always uses container id 1, unlike Minecraft, whose server player counts its container
        // ids up.
        containerMenu = provider.createMenu(1, inventory, this);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        buffer.writeBlockPos(pos);
        clientMenu = containerMenu.getType().create(1, inventory, buffer);
        containerMenu.broadcastChanges(clientMenu);
        screen = MenuScreens.create(clientMenu, inventory, provider.getDisplayName());
    }

    public void closeContainer() {
        containerMenu = clientMenu = null;
        screen = null;
    }

    public void tick() {
        if (containerMenu == null) return;
        if (containerMenu.stillValid(this)) containerMenu.broadcastChanges(clientMenu);
        else closeContainer();
    }
}
