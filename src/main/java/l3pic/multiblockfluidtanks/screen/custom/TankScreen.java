/*
 * Paints the tank menu as a flat grey panel and rebuilds five text lines from the menu on every
 * frame. Nothing is cached between frames, so each reading follows the latest synced data slots.
 */
package l3pic.multiblockfluidtanks.screen.custom;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Shows the tank's name, the network's fluid, amount and capacity, its number of tanks and the
 * flow, which the server samples every 20 ticks, so it reads as mB per second.
 */
public class TankScreen extends AbstractContainerScreen<TankMenu> {

    public TankScreen(TankMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Opaque grey over the whole image area. No texture is drawn, so this fill is the only
        // background.
        guiGraphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        FluidStack fluid = menu.getFluid();
        // %,d groups digits in the default locale, so 40000 reads 40,000 where commas group. %+,d
        // always signs the flow, giving +1,000 or -300.
        Component[] lines = {
                title,
                fluid.isEmpty() ? Component.translatable("gui.multiblockfluidtanks.empty") : fluid.getHoverName(),
                Component.translatable("gui.multiblockfluidtanks.amount",
                        String.format("%,d", menu.getAmount()), String.format("%,d", menu.getCapacity())),
                Component.translatable("gui.multiblockfluidtanks.tanks", menu.getNetworkSize()),
                Component.translatable("gui.multiblockfluidtanks.flow", String.format("%+,d", menu.getFlow()))
        };
        for (int i = 0; i < lines.length; i++) {
            // Labels sit relative to the panel's corner, 12 pixels apart from y=6: 6, 18, 30, 42,
            // 54.
            guiGraphics.drawString(font, lines[i], 8, 6 + 12 * i, 0xFF404040, false);
        }
    }
}
