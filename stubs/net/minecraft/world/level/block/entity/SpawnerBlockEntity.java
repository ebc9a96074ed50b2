// Stand-in for Minecraft's SpawnerBlockEntity, not the real class.
package net.minecraft.world.level.block.entity;

import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BaseSpawner;
import net.minecraft.world.level.Level;

/**
 * Unlike vanilla, this block entity never loads or saves its spawner's data.
 */
public class SpawnerBlockEntity extends BlockEntity {
    private final BaseSpawner spawner = new BaseSpawner() {
        @Override
        public Either<BlockEntity, Entity> getOwner() {
            return Either.left(SpawnerBlockEntity.this);
        }
    };

    public SpawnerBlockEntity(Level level, BlockPos pos) {
        super(level, pos);
    }

    public BaseSpawner getSpawner() {
        return spawner;
    }

    public void setEntityId(EntityType<?> type, RandomSource random) {
        spawner.setEntityId(type, level, random, getBlockPos());
        setChanged();
    }
}
