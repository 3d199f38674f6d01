package l3pic.multiblockfluidtanks.screen.custom;

import l3pic.multiblockfluidtanks.screen.ModMenuTypes;
import l3pic.multiblockfluidtanks.tileentities.TankBlockEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * A menu without slots. The network's amount, capacity, size and flow reach the client through
 * data slots; each value takes two slots, its low and high 16 bits, since a data slot is sent as
 * a 16-bit value and a network can hold more than 32,767 mB.
 */
public class TankMenu extends AbstractContainerMenu {
    private static final int VALUES = 4;

    public final TankBlockEntity blockEntity;
    private final ContainerData data;

    // Client side: the tank is found at the position the server wrote into the buffer.
    public TankMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        this(containerId, (TankBlockEntity) inventory.player.level().getBlockEntity(extraData.readBlockPos()),
                new SimpleContainerData(2 * VALUES));
    }

    // Server side: the data slots read the tank's network as it is now.
    public TankMenu(int containerId, Inventory inventory, TankBlockEntity blockEntity) {
        this(containerId, blockEntity, new ContainerData() {
            @Override
            public int get(int index) {
                int value = switch (index / 2) {
                    case 0 -> blockEntity.getFluidInTank(0).getAmount();
                    case 1 -> blockEntity.getTankCapacity(0);
                    case 2 -> blockEntity.getNetworkSize();
                    default -> blockEntity.getCurrentFlow();
                };
                return index % 2 == 0 ? value & 0xFFFF : value >>> 16;
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return 2 * VALUES;
            }
        });
    }

    private TankMenu(int containerId, TankBlockEntity blockEntity, ContainerData data) {
        super(ModMenuTypes.TANK_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        this.data = data;
        addDataSlots(data);
    }

    private int value(int index) {
        return (data.get(2 * index) & 0xFFFF) | (data.get(2 * index + 1) << 16);
    }

    public int getAmount() {
        return value(0);
    }

    public int getCapacity() {
        return value(1);
    }

    public int getNetworkSize() {
        return value(2);
    }

    public int getFlow() {
        return value(3);
    }

    public FluidStack getFluid() {
        return blockEntity.getFluidInTank(0);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return !blockEntity.isRemoved();
    }
}
