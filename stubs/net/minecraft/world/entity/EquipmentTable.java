// Stand-in for Minecraft's EquipmentTable, not the real record. This world has no loot tables, so no
// spawn data carries one.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;

public record EquipmentTable(ResourceLocation lootTable) {
}
