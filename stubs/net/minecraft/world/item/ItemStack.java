// Stand-in for Minecraft's ItemStack, not the real class: an item and the enchantment effects it carries.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    private final Item item;
    private final Set<DataComponentType<?>> enchantmentEffects = new HashSet<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == Items.AIR;
    }

    public boolean is(Item other) {
        return item == other;
    }

    /** The tool's speed on a block that needs a pickaxe; 1 elsewhere and for anything else. */
    public float getDestroySpeed(BlockState state) {
        return isCorrectToolForDrops(state) ? item.pickaxeSpeed() : 1.0F;
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return state.requiresCorrectToolForDrops() && item.pickaxeSpeed() > 0;
    }

    /** Adds an enchantment carrying this effect. */
    public ItemStack enchant(DataComponentType<?> effect) {
        enchantmentEffects.add(effect);
        return this;
    }

    public boolean hasEnchantmentEffect(DataComponentType<?> effect) {
        return enchantmentEffects.contains(effect);
    }

    @Override
    public String toString() {
        return item.toString();
    }
}
