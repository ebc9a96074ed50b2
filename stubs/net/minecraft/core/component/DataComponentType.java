// Stand-in for Minecraft's DataComponentType, not the real class: a registered component kind.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
