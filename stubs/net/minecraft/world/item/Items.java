// Stand-in for Minecraft's Items, not the real class: the items this world has.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Items here carry only a pickaxe speed, without the game's stack sizes, durability or other
 * components.
 */
public final class Items {
    public static final Item AIR = register("air", 0);
    public static final Item WOODEN_PICKAXE = register("wooden_pickaxe", 2);
    public static final Item STONE_PICKAXE = register("stone_pickaxe", 4);
    public static final Item IRON_PICKAXE = register("iron_pickaxe", 6);
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", 8);
    public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe", 9);
    public static final Item GOLDEN_PICKAXE = register("golden_pickaxe", 12);
    public static final Item STICK = register("stick", 0);
    public static final Item ROTTEN_FLESH = register("rotten_flesh", 0);
    public static final Item BONE = register("bone", 0);
    public static final Item ARROW = register("arrow", 0);
    public static final Item STRING = register("string", 0);
    public static final Item PORKCHOP = register("porkchop", 0);

    private Items() {}

    private static Item register(String id, float pickaxeSpeed) {
        return BuiltInRegistries.ITEM.register(id, new Item(pickaxeSpeed));
    }
}
