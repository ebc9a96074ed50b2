// Stand-in for Minecraft's Blocks, not the real class: the blocks this world has.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Water here is a plain block, with no fluid state or flow.
 */
public final class Blocks {
    public static final Block AIR = register("air", 0, false, false);
    public static final Block STONE = register("stone", 1.5F, true, true);
    public static final Block SPAWNER = register("spawner", 5, true, true);
    public static final Block GRASS_BLOCK = register("grass_block", 0.6F, true, false);
    public static final Block WATER = register("water", 100, false, false);

    private Blocks() {}

    private static Block register(String id, float hardness, boolean solid, boolean needsPickaxe) {
        return BuiltInRegistries.BLOCK.register(id, new Block(hardness, solid, needsPickaxe));
    }
}
