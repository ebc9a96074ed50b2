// Stand-in for Minecraft's NBT Tag, not the real interface. Numbers and strings are kept unwrapped in their
// compounds and lists; only compounds and lists are Tags here.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_STRING = 8;
    byte TAG_COMPOUND = 10;

    byte getId();
}
