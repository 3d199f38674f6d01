// Stand-in for Minecraft's items: the buckets.
package net.minecraft.world.item;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.material.*;

public class Items {
    public static final Item BUCKET = new BucketItem(Fluids.EMPTY, id("bucket"));
    public static final Item WATER_BUCKET = new BucketItem(Fluids.WATER, id("water_bucket"));
    public static final Item LAVA_BUCKET = new BucketItem(Fluids.LAVA, id("lava_bucket"));

    private static Item.Properties id(String name) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("minecraft", name)));
    }
}
