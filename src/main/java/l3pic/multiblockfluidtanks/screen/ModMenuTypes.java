/*
 * Registers the slotless tank menu in the game's menu registry under the mod's id. TANK_MENU only
 * resolves after register has handed the DeferredRegister to the mod event bus and the registry
 * event has run.
 */
package l3pic.multiblockfluidtanks.screen;

import l3pic.multiblockfluidtanks.SimpleFluidTanks;
import l3pic.multiblockfluidtanks.screen.custom.TankMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, SimpleFluidTanks.MOD_ID);

    // The client builds its menu from the tank position that the server writes into the buffer.
    public static final DeferredHolder<MenuType<?>, MenuType<TankMenu>> TANK_MENU =
            MENUS.register("tank_menu", () -> IMenuTypeExtension.create(TankMenu::new));

    /**
     * Call once from the mod's constructor with the mod bus. Calling TANK_MENU.get() before
     * registration has run throws.
     */
    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
