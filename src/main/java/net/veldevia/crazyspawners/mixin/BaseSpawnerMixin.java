/*
 * Wraps each BaseSpawner.serverTick with two injections. At HEAD it overwrites ranges, the nearby
 * cap and the delay bounds for spawners that SpawnerValues.appliesTo accepts. It then plays a
 * warning and, when enabled, raises the nearby cap. At RETURN the saved cap is put back. The two
 * injections share state only through the saved-cap field.
 */
package net.veldevia.crazyspawners.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BaseSpawner;
import net.veldevia.crazyspawners.Config;
import net.veldevia.crazyspawners.SpawnerValues;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Alters spawner behaviour server-side: configured delays, initial delay, spawn-count
 * rolls, warning sound, and an optional bypass of the "too many nearby mobs" check.
 */
@Mixin(BaseSpawner.class)
public abstract class BaseSpawnerMixin {

    /**
     * Shadow fields alias vanilla's private fields, so writing them changes the spawner's own
     * state.
     */
    @Shadow private int spawnDelay;
    @Shadow private int minSpawnDelay;
    @Shadow private int maxSpawnDelay;
    @Shadow private int spawnCount;
    @Shadow private int requiredPlayerRange;
    @Shadow private int spawnRange;
    @Shadow private int maxNearbyEntities;

    /** Saved around the vanilla call so the spawner's real maxNearbyEntities is restored; -1 when nothing is saved. */
    @Unique private int crazyspawners$savedMaxNearby = -1;

    @Inject(method = "serverTick", at = @At("HEAD"))
    private void crazyspawners$beforeServerTick(ServerLevel level, BlockPos pos, CallbackInfo ci) {
        if (SpawnerValues.appliesTo(level, pos)) {
            crazyspawners$applyConfigValues(level, pos);
        }

        // Runs for every spawner, not just those config applies to, and compares the delay after
        // any initial-delay override.
        if (spawnDelay == SpawnerValues.warningTicks()
                && SpawnerValues.shouldWarn(level, pos, requiredPlayerRange)) {
            SpawnerValues.playWarning(level, pos);
        }

        // Lift the nearby-entity cap for this tick only; it is restored at RETURN.
        if (SpawnerValues.isIgnoringNearbyLimit()) {
            // Captured after the config values are written, so the restore puts back the
            // configured cap rather than the older one.
            crazyspawners$savedMaxNearby = maxNearbyEntities;
            maxNearbyEntities = Integer.MAX_VALUE;
        }
    }

    @Inject(method = "serverTick", at = @At("RETURN"))
    private void crazyspawners$restoreNearbyLimit(ServerLevel level, BlockPos pos, CallbackInfo ci) {
        // Values of 0 or more mean a cap was saved this tick; resetting to -1 stops a later tick
        // from restoring a stale value.
        if (crazyspawners$savedMaxNearby >= 0) {
            maxNearbyEntities = crazyspawners$savedMaxNearby;
            crazyspawners$savedMaxNearby = -1;
        }
    }

    @Unique
    private void crazyspawners$applyConfigValues(ServerLevel level, BlockPos pos) {
        // Rewritten on every qualifying tick, so config edits reach existing spawners on their
        // next tick.
        maxNearbyEntities = Config.SPAWNER_MAX_NEARBY_ENTITIES.get();
        requiredPlayerRange = Config.SPAWNER_REQUIRED_PLAYER_RANGE.get();
        spawnRange = Config.SPAWNER_SPAWN_RANGE.get();
        minSpawnDelay = SpawnerValues.minSpawnDelay();
        maxSpawnDelay = SpawnerValues.maxSpawnDelay();

        if (SpawnerValues.takeInitialDelay(level, pos)) {
            spawnDelay = Config.SPAWNER_INITIAL_DELAY.get();
        }

        // Vanilla spawns on the tick where spawnDelay is 0, so each spawn batch gets a freshly
        // rolled count.
        if (spawnDelay == 0) {
            spawnCount = SpawnerValues.rollSpawnCount(level.getRandom());
        }
    }
}
