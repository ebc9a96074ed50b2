/*
 * A Mixin accessor that BaseSpawner implements at runtime, so other code can cast a spawner to it,
 * read and write spawnDelay, and read the two delay bounds.
 */
package net.veldevia.crazyspawners.mixin;

import net.minecraft.world.level.BaseSpawner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Read/write access to the BaseSpawner's otherwise-private delay fields. */
@Mixin(BaseSpawner.class)
public interface BaseSpawnerAccessor {

    @Accessor("spawnDelay")
    int crazyspawners$getSpawnDelay();

    @Accessor("spawnDelay")
    void crazyspawners$setSpawnDelay(int spawnDelay);

    @Accessor("minSpawnDelay")
    int crazyspawners$getMinSpawnDelay();

    @Accessor("maxSpawnDelay")
    int crazyspawners$getMaxSpawnDelay();
}
