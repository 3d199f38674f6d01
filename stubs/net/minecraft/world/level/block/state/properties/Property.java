// Stand-in for Minecraft's block state property: its name and first value.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
    public final String name;
    public final T firstValue;

    protected Property(String name, T firstValue) {
        this.name = name;
        this.firstValue = firstValue;
    }
}
