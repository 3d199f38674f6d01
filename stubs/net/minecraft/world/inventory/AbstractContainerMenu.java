// Stand-in for Minecraft's container menu: its type and data slots.
package net.minecraft.world.inventory;

import java.util.*;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    public MenuType<?> getType() { return menuType; }

    protected void addDataSlots(ContainerData data) { dataSlots.add(data); }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    // Copies the data slots into the client's menu as 16-bit values, as the game's packets carry them.
    public void broadcastChanges(AbstractContainerMenu client) {
        for (int i = 0; i < dataSlots.size(); i++) {
            for (int j = 0; j < dataSlots.get(i).getCount(); j++) {
                client.dataSlots.get(i).set(j, (short) dataSlots.get(i).get(j));
            }
        }
    }
}
