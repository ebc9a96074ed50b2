// Stand-in for Minecraft's Holder, not the real interface: a registered value.
package net.minecraft.core;

public interface Holder<T> {
    T value();
}
