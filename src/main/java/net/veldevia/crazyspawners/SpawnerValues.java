package net.veldevia.crazyspawners;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;

/**
 * Config-backed values and checks for spawner behaviour overrides.
 */
public final class SpawnerValues {
    /** Persistent-data flag: this spawner has already had its first-use delay taken. */
    private static final String INITIAL_DELAY_KEY = "crazyspawners:initial_delay_applied";

    /** See {@link #setIgnoreNearbyLimit(boolean)}. */
    private static boolean ignoreNearbyLimit;

    private SpawnerValues() {
    }

    /**
     * Whether the max-nearby-entities cap should be skipped.
     */
    public static boolean isIgnoringNearbyLimit() {
        // A single static flag shared by every spawner and not saved with the world; it starts
        // false.
        return ignoreNearbyLimit;
    }

    /** Sets whether the max-nearby-entities cap should be skipped. */
    public static void setIgnoreNearbyLimit(final boolean ignore) {
        ignoreNearbyLimit = ignore;
    }

    /**
     * Whether {@code pos} is a spawner the configured spawner values should
     * govern: the config is loaded, the feature is on, and the block is a
     * spawner.
     */
    public static boolean appliesTo(final ServerLevel level, final BlockPos pos) {
        // The loaded check comes first so config values are never read before the config is
        // loaded.
        return Config.SPEC.isLoaded() && Config.SPAWNER_VALUES_ENABLED.get() && isSpawner(level, pos);
    }

    /**
     * Whether the block at {@code pos} is in the spawner tag and has a
     * spawner block entity.
     */
    public static boolean isSpawner(final ServerLevel level, final BlockPos pos) {
        // A tagged block without a spawner block entity does not count.
        return level.getBlockState(pos).is(SpawnerBreakHandler.SPAWNERS)
                && level.getBlockEntity(pos) instanceof SpawnerBlockEntity;
    }

    /**
     * Ticks to hold off the mob's appearance, or {@code -1} when the spawn
     * warning is disabled or the config isn't loaded.
     */
    public static int warningTicks() {
        // Callers must treat -1 as off; a configured delay of 0 returns 0, not -1.
        return Config.SPEC.isLoaded() && Config.SPAWN_WARNING_ENABLED.get()
                ? Config.SPAWN_WARNING_DELAY_TICKS.get()
                : -1;
    }

    /**
     * Whether the block is a spawner and a living player is within
     * {@code requiredPlayerRange} of it.
     */
    public static boolean shouldWarn(final ServerLevel level, final BlockPos pos, final int requiredPlayerRange) {
        if (!isSpawner(level, pos)) {
            return false;
        }
        // Range is measured from the block centre.
        return level.hasNearbyAlivePlayer(pos.getX() + 0.5D, pos.getY() + 0.5D,
                pos.getZ() + 0.5D, requiredPlayerRange);
    }

    public static void playWarning(final ServerLevel level, final BlockPos pos) {
        final SoundEvent sound = SpawnerBreakProgress.soundFromConfig(Config.SPAWN_WARNING_SOUND.get());
        if (sound != null) {
            // Pitch is always 1.0; an unresolvable sound name plays nothing.
            level.playSound(null, pos, sound, SoundSource.HOSTILE, Config.SPAWN_WARNING_VOLUME.get().floatValue(), 1.0F);
        }
    }

    /**
     * Whether this spawner is owed its initial delay now, consuming the
     * opportunity. The flag is kept in the block entity's persistent data.
     */
    public static boolean takeInitialDelay(final ServerLevel level, final BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof final SpawnerBlockEntity spawnerEntity)) {
            return false;
        }
        final CompoundTag data = spawnerEntity.getPersistentData();
        // An absent key reads as false, so each spawner gets the delay exactly once, and the flag
        // travels with the block entity's saved data.
        if (data.getBoolean(INITIAL_DELAY_KEY)) {
            return false;
        }
        data.putBoolean(INITIAL_DELAY_KEY, true);
        // Mark dirty so the flag is saved.
        spawnerEntity.setChanged();
        return true;
    }

    /** The configured bounds are ordered, so swapped min/max values still work. */
    public static int minSpawnDelay() {
        // With min 400 and max 200 the range is still 200..400.
        return Math.min(Config.SPAWNER_MIN_SPAWN_DELAY.get(), Config.SPAWNER_MAX_SPAWN_DELAY.get());
    }

    public static int maxSpawnDelay() {
        return Math.max(Config.SPAWNER_MIN_SPAWN_DELAY.get(), Config.SPAWNER_MAX_SPAWN_DELAY.get());
    }

    public static int rollSpawnCount(final RandomSource random) {
        // Order the bounds so swapped config values still give a valid range.
        final int min = Math.min(Config.SPAWNER_SPAWN_COUNT_MIN.get(), Config.SPAWNER_SPAWN_COUNT_MAX.get());
        final int max = Math.max(Config.SPAWNER_SPAWN_COUNT_MIN.get(), Config.SPAWNER_SPAWN_COUNT_MAX.get());
        // Both ends are inclusive: 1..4 can give 1, 2, 3 or 4, and equal bounds give a fixed
        // count.
        return random.nextIntBetweenInclusive(min, max);
    }
}
