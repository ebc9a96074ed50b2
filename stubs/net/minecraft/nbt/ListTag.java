// Stand-in for Minecraft's ListTag, not the real class.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class ListTag extends ArrayList<Object> implements Tag {
    @Override
    public byte getId() {
        return 9;
    }

    public CompoundTag getCompound(int index) {
        return get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public double getDouble(int index) {
        // Reads any number; the game's reads only doubles.
        return get(index) instanceof Number n ? n.doubleValue() : 0;
    }

    @Override
    public String toString() {
        return stream().map(CompoundTag::format).collect(Collectors.joining(",", "[", "]"));
    }
}
