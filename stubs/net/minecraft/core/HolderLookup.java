// Stand-in for Minecraft's registry lookup; the stand-in's saves need none.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
