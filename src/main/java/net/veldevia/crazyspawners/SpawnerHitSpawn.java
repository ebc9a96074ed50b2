package net.veldevia.crazyspawners;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.BaseSpawner;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Lets the player force a spawner to spawn with a left-click: hitting a spawner makes it spawn,
 * then enforces a cooldown.
 *
 * <p>An optional warning window plays before the spawn. The forced spawn zeroes the spawn delay
 * and runs one spawner tick; with {@code HIT_SPAWN_IGNORES_MAX_NEARBY} the spawner's nearby-mob
 * limit is bypassed for that tick.
 */
@EventBusSubscriber(modid = "crazyspawners")
public final class SpawnerHitSpawn {
    /** Game time from which a hit may trigger a spawn for this spawner again. */
    private static final String READY_AT_KEY = "crazyspawners:hit_spawn_ready_at";

    /** Scheduled spawns currently in their warning window. */
    private static final List<Pending> PENDING = new ArrayList<>();

    /**
     * pos is stored immutable. spawnAt is compared against the game time of this entry's own
     * level.
     */
    private record Pending(ServerLevel level, BlockPos pos, long spawnAt) {
    }

    private SpawnerHitSpawn() {
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START) {
            return; // only the start of a click is handled
        }
        if (!Config.HIT_SPAWN_ENABLED.get()
                || !(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof ServerPlayer player)
                || player.isCreative()
                || player.isSpectator()) {
            return;
        }

        BlockPos pos = event.getPos();
        if (!level.getBlockState(pos).is(SpawnerBreakHandler.SPAWNERS)
                || !(level.getBlockEntity(pos) instanceof SpawnerBlockEntity spawnerBlock)) {
            return;
        }

        CompoundTag data = spawnerBlock.getPersistentData();
        long now = level.getGameTime();
        // A spawner never hit has no key, which reads as 0, so its first hit is always allowed.
        if (now < data.getLong(READY_AT_KEY)) {
            return; // on cooldown
        }
        // Arm the cooldown when the click registers, not when it spawns - so clicks during the warning
        // window cannot stack up additional spawns.
        data.putLong(READY_AT_KEY, now + Config.HIT_SPAWN_COOLDOWN_TICKS.get());

        int warning = SpawnerValues.warningTicks();
        if (warning > 0) {
            SpawnerValues.playWarning(level, pos);
            // Pending spawns live only in memory. onServerStopped clears them, so a scheduled
            // spawn is lost across a restart.
            PENDING.add(new Pending(level, pos.immutable(), now + warning));
        } else {
            forceSpawn(level, pos, spawnerBlock);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING.isEmpty()) {
            return;
        }
        // Every due entry is removed whether or not it spawned, so each entry fires at most once.
        PENDING.removeIf(entry -> {
            if (entry.level().getGameTime() < entry.spawnAt()) {
                return false;
            }
            // Spawners that were destroyed or unloaded in the meantime are skipped.
            if (entry.level().isLoaded(entry.pos()) && SpawnerValues.isSpawner(entry.level(), entry.pos())) {
                BlockEntity blockEntity = entry.level().getBlockEntity(entry.pos());
                if (blockEntity instanceof SpawnerBlockEntity spawnerBlock) {
                    forceSpawn(entry.level(), entry.pos(), spawnerBlock);
                }
            }
            return true;
        });
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        PENDING.clear();
    }

    private static void forceSpawn(ServerLevel level, BlockPos pos, SpawnerBlockEntity spawnerBlock) {
        BaseSpawner spawner = spawnerBlock.getSpawner();
        // Zero the delay via a save/load round-trip so the next tick spawns.
        CompoundTag data = spawner.save(new CompoundTag());
        data.putShort("Delay", (short) 0);
        // Loading the edited save applies the zero delay before the tick below.
        spawner.load(level, pos, data);
        // The finally block resets the flag even if the tick throws, so the limit bypass never
        // leaks into regular spawner ticks.
        SpawnerValues.setIgnoreNearbyLimit(Config.HIT_SPAWN_IGNORES_MAX_NEARBY.get());
        try {
            spawner.serverTick(level, pos);
        } finally {
            SpawnerValues.setIgnoreNearbyLimit(false);
        }
        // Marks the block entity dirty so the delay set by the tick is saved.
        spawnerBlock.setChanged();

        level.playSound(null, pos, SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 1.0f, 1.0f);
    }
}
