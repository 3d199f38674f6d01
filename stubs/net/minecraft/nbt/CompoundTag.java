// Stand-in for Minecraft's compound tag: a plain in-memory map.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag extends HashMap<String, Object> {}
