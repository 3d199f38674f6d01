/*
 * Registers client-side presentation for the tanks: each of the three tank block entity types gets
 * a TankRenderer, and the tank menu type gets a TankScreen factory. The class-level subscriber
 * annotation limits this to the client distribution, and its static handlers are picked up without
 * registering listeners by hand.
 */
package l3pic.multiblockfluidtanks;

import l3pic.multiblockfluidtanks.rendering.TankRenderer;
import l3pic.multiblockfluidtanks.screen.ModMenuTypes;
import l3pic.multiblockfluidtanks.screen.custom.TankMenu;
import l3pic.multiblockfluidtanks.screen.custom.TankScreen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = SimpleFluidTanks.MOD_ID, value = Dist.CLIENT)
public class ClientSetup {

	@SubscribeEvent
	public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {

		// All tiers share one renderer constructor; get() resolves holders that are assigned in
		// the SimpleFluidTanks constructor, so that registration must already have run.
		event.registerBlockEntityRenderer(SimpleFluidTanks.tankSmallEntity.get(), TankRenderer::new);
		event.registerBlockEntityRenderer(SimpleFluidTanks.tankMediumEntity.get(), TankRenderer::new);
		event.registerBlockEntityRenderer(SimpleFluidTanks.tankLargeEntity.get(), TankRenderer::new);
	}


	@SubscribeEvent
	public static void registerScreens(RegisterMenuScreensEvent event) {
		event.register(
				ModMenuTypes.TANK_MENU.get(),
				(TankMenu menu, Inventory inventory, Component title) ->
						new TankScreen(menu, inventory, title)
		);
	}
}
