// Stand-in for Ars Nouveau's BlockUtil, not the real class: the helpers its spells break blocks with.
package com.hollingsworth.arsnouveau.api.util;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlockUtil {
    /** A spell's break, as the caster with the item they hold. */
    public static boolean breakExtraBlock(ServerLevel level, BlockPos pos, ItemStack mainhand, UUID source, boolean bypassToolCheck) {
        return destroyBlockSafely(level, pos, true, level.getServer().getPlayerList().getPlayer(source));
    }

    public static boolean destroyBlockSafely(Level level, BlockPos pos, boolean dropBlock, LivingEntity caster) {
        return destroyBlockSafelyWithoutSound(level, pos, dropBlock, caster);
    }

    public static boolean destroyBlockSafelyWithoutSound(Level level, BlockPos pos, boolean dropBlock, LivingEntity caster) {
        return level.destroyBlock(pos, dropBlock);
    }
}
