// Stand-in for Minecraft's state definition: the properties and the first state.
package net.minecraft.world.level.block.state;

import java.util.*;

import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;

public class StateDefinition<O, S> {
    private final S any;

    private StateDefinition(S any) { this.any = any; }

    public S any() { return any; }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<Property<?>, Comparable<?>> values = new HashMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... properties) {
            for (Property<?> property : properties) values.put(property, property.firstValue);
            return this;
        }

        @SuppressWarnings("unchecked")
        public StateDefinition<O, S> create() {
            // Builds only the state of each property's first value; Minecraft builds every
            // combination.
            return new StateDefinition<>((S) new BlockState((Block) owner, values));
        }
    }
}
