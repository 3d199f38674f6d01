// Stand-in for Minecraft's save input: values decoded from a compound tag.
package net.minecraft.world.level.storage;

import java.util.*;

import com.mojang.serialization.*;
import net.minecraft.nbt.*;

public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) { this.tag = tag; }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        return Optional.ofNullable(tag.get(key)).map(codec::decode);
    }
}
