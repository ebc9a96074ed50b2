// Stand-in for Ars Nouveau's DrygmyTile, not the real class: the Drygmy makes loot from the mobs around it.
package com.hollingsworth.arsnouveau.common.block.tile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class DrygmyTile extends BlockEntity {
    private static final double RANGE = 10;

    public DrygmyTile(Level level, BlockPos pos) {
        super(level, pos);
    }

    /** The living entities within 10 blocks, players left out. */
    public List<LivingEntity> getNearbyEntities() {
        List<LivingEntity> nearby = new ArrayList<>();
        for (Entity entity : level.getEntities()) {
            if (entity instanceof LivingEntity living && !(entity instanceof Player) && entity.isAlive()
                    && entity.getBoundingBox().distanceTo(getBlockPos().getX() + 0.5, getBlockPos().getY() + 0.5, getBlockPos().getZ() + 0.5) <= RANGE) {
                nearby.add(living);
            }
        }
        return nearby;
    }

    /** Makes the drops of each nearby mob. */
    public void generateItems() {
        for (LivingEntity entity : getNearbyEntities()) {
            level.print("drygmy_loot " + entity + " " + entity.getType().getDefaultLoot());
        }
    }
}
