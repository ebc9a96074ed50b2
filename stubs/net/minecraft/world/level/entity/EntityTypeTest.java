// Stand-in for Minecraft's EntityTypeTest, not the real interface.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    T tryCast(B entity);
}
