// Stand-in for Minecraft's EnchantmentHelper, not the real class.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /** Whether an enchantment on the stack has this effect. */
    public static boolean has(ItemStack stack, DataComponentType<?> effect) {
        return stack.hasEnchantmentEffect(effect);
    }
}
