package net.veldevia.crazyspawners.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;
import net.veldevia.crazyspawners.Config;
import net.veldevia.crazyspawners.SpawnerBreakHandler;
import net.veldevia.crazyspawners.SpawnerBreakProgress;
import net.veldevia.crazyspawners.SpawnerMobs;

/**
 * Ars Nouveau support: keeping spawners safe from spell breaks and letting
 * the Drygmy respect mobs without drops.
 */
public final class ArsNouveauCompat {
    public static final String MODID = "ars_nouveau";

    /**
     * Checked once at class load.
     */
    private static final boolean LOADED = ModList.get().isLoaded(MODID);

    // Last tick and position the blocked effect played at, so repeated calls
    // for the same spawner in the same tick play it only once.
    private static long lastSoundTick = -1L;
    private static long lastSoundPos;

    private ArsNouveauCompat() {
    }

    public static boolean isLoaded() {
        return LOADED;
    }

    /**
     * Whether a spell break at {@code pos} should be blocked: true when the
     * feature is enabled and the target is a spawner. Plays the blocked effect
     * on the server.
     */
    public static boolean blockSpellBreak(final Level level, final BlockPos pos) {
        // The loaded check comes first so config values are never read before the config is
        // loaded.
        if (!Config.SPEC.isLoaded() || !Config.ARS_BLOCK_SPELL_BREAK.get()) {
            return false;
        }

        // Only the tag is checked here; no spawner block entity is required.
        if (!level.getBlockState(pos).is(SpawnerBreakHandler.SPAWNERS)) {
            return false;
        }

        // Client-side calls still block the break but show no effect.
        if (level instanceof final ServerLevel serverLevel) {
            playBlockedEffect(serverLevel, pos);
        }
        return true;
    }

    /**
     * Sound and particles showing the spell was blocked, skipped when the
     * previous effect played at the same position in the same tick.
     */
    private static void playBlockedEffect(final ServerLevel level, final BlockPos pos) {
        final long now = level.getGameTime();
        // Only the most recent call is remembered: three hits on one spawner in a tick play once,
        // but hits alternating between two spawners each play.
        if (now == lastSoundTick && pos.asLong() == lastSoundPos) {
            return;
        }
        lastSoundTick = now;
        lastSoundPos = pos.asLong();

        final SoundEvent sound = SpawnerBreakProgress.soundFromConfig(Config.ARS_BLOCKED_SOUND.get());
        if (sound != null) {
            level.playSound(null, pos, sound, SoundSource.BLOCKS,
                    Config.ARS_BLOCKED_SOUND_VOLUME.get().floatValue(), Config.ARS_BLOCKED_SOUND_PITCH.get().floatValue());
        }
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, 12, 0.4D, 0.4D, 0.4D, 0.02D);
    }

    /** Whether Drygmy respects mobs without drops. */
    public static boolean drygmyIgnoresNoDropMobs() {
        // False until the config is loaded.
        return Config.SPEC.isLoaded() && Config.ARS_DRYGMY_RESPECTS_NO_DROPS.get();
    }

    /** Delegates to {@link SpawnerMobs#hasNoDrops(Entity)}. */
    public static boolean hasNoDrops(final Entity entity) {
        return SpawnerMobs.hasNoDrops(entity);
    }
}
