// Stand-in for Minecraft's GUI drawing: records the text drawn.
package net.minecraft.client.gui;

import java.util.*;

import net.minecraft.network.chat.*;

public class GuiGraphics {
    public final List<String> text = new ArrayList<>();

    public void fill(int minX, int minY, int maxX, int maxY, int color) {}

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        this.text.add(text.getString());
    }
}
