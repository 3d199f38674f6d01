// Stand-in for Minecraft's boolean property; true comes first, as in the game.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) { super(name, true); }

    public static BooleanProperty create(String name) { return new BooleanProperty(name); }
}
