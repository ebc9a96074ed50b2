package net.veldevia.crazyspawners;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * A spawner that gets broken by a survival player may fight back: a soul
 * lingers at its position and spawns waves of the spawner's mob until its
 * configured spawn count is spent.
 */
@EventBusSubscriber(modid = "crazyspawners")
public final class SpawnerRevenge {
    /** Particle cadence in level ticks. */
    private static final int PARTICLE_INTERVAL_TICKS = 4;

    /** Souls mid-wave; touched on the server thread only. */
    private static final List<Soul> ACTIVE = new ArrayList<>();

    private SpawnerRevenge() {
    }

    /** LOWEST priority so cancellation by other listeners is already settled. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBreak(final BlockEvent.BreakEvent event) {
        // Cancellation is read here because at LOWEST priority every other listener has already
        // had its say.
        if (event.isCanceled() || !Config.REVENGE_ENABLED.get()) {
            return;
        }

        // Only server levels and blocks in the spawner tag can start a soul.
        if (!(event.getLevel() instanceof ServerLevel level) || !event.getState().is(SpawnerBreakHandler.SPAWNERS)) {
            return;
        }

        // Creative and spectator breaks are never retaliated against.
        final Player breaker = event.getPlayer();
        if (breaker == null || breaker.isCreative() || breaker.isSpectator()) {
            return;
        }

        // nextDouble is in [0, 1), so a chance of 0.25 retaliates on about one break in four, a
        // chance of 1 or more always retaliates, and 0 or less never does.
        if (level.getRandom().nextDouble() >= Config.REVENGE_CHANCE.get()) {
            return;
        }

        // The position outlives this event inside the soul, so keep an immutable copy.
        final BlockPos pos = event.getPos().immutable();
        // The break event fires before the block is actually removed, so the
        // block entity is still here long enough to read the configured mob.
        final BlockEntity spawnerEntity = level.getBlockEntity(pos);
        final SpawnerBurst burst = SpawnerBurst.create(level, pos, spawnerEntity);
        if (burst == null) {
            // Nothing to spawn from this spawner.
            return;
        }

        // A null sound (unresolvable config entry) skips the lament, but the soul is still queued.
        final SoundEvent lament = SpawnerBreakProgress.soundFromConfig(Config.REVENGE_SOUND.get());
        if (lament != null) {
            level.playSound(null, pos, lament, SoundSource.HOSTILE,
                    Config.REVENGE_SOUND_VOLUME.get().floatValue(),
                    Config.REVENGE_SOUND_PITCH.get().floatValue());
        }

        ACTIVE.add(new Soul(level, pos, burst));
    }

    @SubscribeEvent
    public static void onServerTick(final ServerTickEvent.Post event) {
        if (ACTIVE.isEmpty()) {
            return;
        }
        // Each soul ticks once per server tick and is dropped as soon as it reports its wave
        // spent.
        ACTIVE.removeIf(Soul::tick);
    }

    @SubscribeEvent
    public static void onServerStopped(final ServerStoppedEvent event) {
        // Souls hold a ServerLevel; drop them when the server stops.
        ACTIVE.clear();
    }

    /** One lingering spawner soul and the wave of monsters it still owes. */
    private static final class Soul {
        private final ServerLevel level;
        private final BlockPos pos;
        private final double x;
        private final double y;
        private final double z;
        private final SpawnerBurst burst;
        /**
         * Interval, delay and count are read from config once, so later config changes only affect
         * new souls.
         */
        private final int interval;
        private int ticksUntilNext;
        private int spawnsLeft;
        private int age;

        private Soul(final ServerLevel level, final BlockPos pos, final SpawnerBurst burst) {
            this.level = level;
            this.pos = pos;
            // The block centre anchors the particles and the player-range check.
            this.x = pos.getX() + 0.5D;
            this.y = pos.getY() + 0.5D;
            this.z = pos.getZ() + 0.5D;
            this.burst = burst;
            this.interval = Config.REVENGE_INTERVAL_TICKS.get();
            // The first wave comes after this many in-range ticks; with 40 it fires on the 40th,
            // and with 0 or less on the first.
            this.ticksUntilNext = Config.REVENGE_DELAY_TICKS.get();
            this.spawnsLeft = Config.REVENGE_SPAWN_COUNT.get();
        }

        /** @return true once the soul has exhausted its wave and vanished */
        boolean tick() {
            // Wait while the chunk isn't ticking.
            if (!level.shouldTickBlocksAt(pos)) {
                // Unloaded or non-ticking chunks freeze the soul completely: no age, no countdown,
                // and it stays in the list.
                return false;
            }

            age++;
            if (age % PARTICLE_INTERVAL_TICKS == 0) {
                showSoul();
            }

            // Hold the wave until a player is close enough; the particles
            // keep the soul visible meanwhile.
            if (!level.hasNearbyAlivePlayer(x, y, z, Config.REVENGE_PLAYER_RANGE.get())) {
                // The countdown only runs while a player is in range.
                return false;
            }

            ticksUntilNext--;
            if (ticksUntilNext > 0) {
                return false;
            }
            ticksUntilNext = interval;

            // The check box is the block grown by minDistance + spawnRange per side; with 2 and 4
            // that is 13x13x13.
            final double minDistance = Config.REVENGE_MIN_DISTANCE.get();
            // Avoid spawning if there are too many mobs nearby
            final boolean limited = !Config.REVENGE_IGNORES_MAX_NEARBY.get()
                    && burst.tooManyNearby(new AABB(pos).inflate(minDistance + burst.spawnRange()));

            // A wave blocked by the nearby cap still uses up one spawn below, so a soul can vanish
            // having spawned nothing.
            if (!limited) {
                // Spawn height is the block's bottom, not the centred y.
                burst.spawnAround(x, pos.getY(), z, minDistance, level.getRandom());
            }

            spawnsLeft--;
            // A spawn count of 0 or less still runs exactly one wave before vanishing.
            if (spawnsLeft <= 0) {
                vanish();
                return true;
            }
            return false;
        }

        private void showSoul() {
            final int count = Config.REVENGE_PARTICLES.get();
            // A count of 0 or less also suppresses the flame particle.
            if (count <= 0) {
                return;
            }
            level.sendParticles(ParticleTypes.SOUL,
                    x, y, z, count, 0.25D, 0.35D, 0.25D, 0.02D);
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    x, y, z, 1, 0.2D, 0.3D, 0.2D, 0.01D);
        }

        private void vanish() {
            level.sendParticles(ParticleTypes.SOUL,
                    x, y, z, 40, 0.3D, 0.4D, 0.3D, 0.12D);
            level.sendParticles(ParticleTypes.SCULK_SOUL,
                    x, y, z, 15, 0.3D, 0.4D, 0.3D, 0.05D);
            // The vanilla soul-escape sound as the ghost leaves.
            final SoundEvent escape = SpawnerBreakProgress.soundFromConfig("minecraft:particle.soul_escape");
            if (escape != null) {
                level.playSound(null, pos, escape, SoundSource.HOSTILE, 2.0F, 0.6F);
            }
        }
    }
}
