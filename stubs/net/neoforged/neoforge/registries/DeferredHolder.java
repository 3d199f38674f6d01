// Stand-in for NeoForge's registry holder, filled when the registration is posted.
package net.neoforged.neoforge.registries;

import java.util.function.*;

import net.minecraft.resources.*;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public Identifier getId() { return key.location(); }

    @Override
    public T get() {
        // Only bind fills it; NeoForge's holder queries the registry itself.
        if (value == null) throw new NullPointerException("Registry entry " + getId() + " is not registered yet");
        return value;
    }

    @SuppressWarnings("unchecked")
    void bind(R value) { this.value = (T) value; }
}
