package net.veldevia.crazyspawners;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Ambushes punish the miner: when a spawner is first attacked, there is a configured chance that
 * hostile mobs start pouring out around the player and keep spawning until enough of them have
 * appeared.
 */
@EventBusSubscriber(modid = "crazyspawners")
public final class SpawnerAmbush {
    /** Marks spawners that already rolled for an ambush eruption. */
    private static final String TRIGGERED_KEY = "crazyspawners:ambush_triggered";
    /** Marks a mob (and its passengers) as spawned by an ambush. */
    private static final String AMBUSH_MOB_KEY = "crazyspawners:ambush_mob";

    /**
     * Only touched from server events on the server thread. It is cleared on server stop so no
     * ambush keeps a level past its server.
     */
    private static final List<Ambush> ACTIVE = new ArrayList<>();

    private SpawnerAmbush() {}

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START
                || !Config.AMBUSH_ENABLED.get()
                || !(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof ServerPlayer player)
                || player.isCreative()
                || player.isSpectator()) {
            return;
        }

        BlockPos pos = event.getPos();
        if (!level.getBlockState(pos).is(SpawnerBreakHandler.SPAWNERS)) {
            return;
        }

        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) {
            return;
        }

        CompoundTag data = blockEntity.getPersistentData();
        // The eruption is rolled once, on the first hit that could produce one.
        if (data.getBoolean(TRIGGERED_KEY)) {
            return;
        }
        // Built before the spawner is marked: if no burst can be made, the spawner stays unmarked
        // and a later hit may roll again.
        Ambush ambush = Ambush.create(level, pos, blockEntity, player);
        if (ambush == null) {
            return;
        }

        // Marked before the chance roll, so a failed roll still uses up the spawner's only chance.
        // setChanged makes the flag save with the block entity.
        data.putBoolean(TRIGGERED_KEY, true);
        blockEntity.setChanged();

        // nextDouble is in [0, 1). With chance 0.25 an ambush fires on rolls below 0.25; 0 never
        // fires and 1 always does.
        if (level.getRandom().nextDouble() >= Config.AMBUSH_CHANCE.get()) {
            return;
        }

        level.playSound(null, pos, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 1.0F, 1.0F);
        ACTIVE.add(ambush);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!ACTIVE.isEmpty()) {
            ACTIVE.removeIf(Ambush::tick);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        ACTIVE.clear();
    }

    /** Whether a mob was conjured by an ambush. */
    public static boolean isAmbushMob(Entity entity) {
        return entity.getPersistentData().getBoolean(AMBUSH_MOB_KEY);
    }

    /** Flags this freshly spawned mob and its passengers and applies the config's no-drops policy. */
    static void markAmbushMob(Entity entity) {
        boolean noDrops = !Config.AMBUSH_MOBS_DROP_LOOT.get();
        // Riders are included so every part of a mounted mob carries the flag and the no-drops
        // policy.
        entity.getSelfAndPassengers().forEach(e -> {
            e.getPersistentData().putBoolean(AMBUSH_MOB_KEY, true);
            if (noDrops) {
                SpawnerMobs.markNoDrops(e);
            }
        });
    }

    /**
     * One eruption: mobs keep appearing around the player until their budget runs out or the player
     * leaves, dies or changes dimension.
     */
    private static final class Ambush {
        private final ServerLevel level;
        private final UUID playerId;
        private final SpawnerBurst burst;
        private final int interval;
        private int ticksUntilNext;
        private int mobsLeft;

        private Ambush(ServerLevel level, ServerPlayer player, SpawnerBurst burst) {
            this.level = level;
            // Keeps only the UUID. The player is looked up again each tick, so a logout ends the
            // ambush.
            playerId = player.getUUID();
            this.burst = burst;
            // Config is read once here, so config edits leave running ambushes unchanged.
            interval = Config.AMBUSH_INTERVAL_TICKS.get();
            ticksUntilNext = Config.AMBUSH_DELAY_TICKS.get();
            mobsLeft = Config.AMBUSH_MOB_COUNT.get();
        }

        /** Null when no burst could be created for the spawner. */
        static Ambush create(ServerLevel level, BlockPos pos, BlockEntity blockEntity, ServerPlayer player) {
            SpawnerBurst burst = SpawnerBurst.create(level, pos, blockEntity);
            return burst == null ? null : new Ambush(level, player, burst);
        }

        /** @return true once the ambush should be forgotten. */
        boolean tick() {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerId);
            // A level mismatch means the player changed dimension.
            if (player == null || !player.isAlive() || player.level() != level) {
                return true;
            }
            // Pre-decrement: a delay of 40 spawns on the 40th tick. A delay or interval of 0 or 1
            // spawns every tick.
            if (--ticksUntilNext > 0) {
                return false;
            }
            ticksUntilNext = interval;

            double minDistance = Config.AMBUSH_MIN_DISTANCE.get();
            if (!Config.AMBUSH_IGNORES_MAX_NEARBY.get() &&
                    burst.tooManyNearby(player.getBoundingBox().inflate(minDistance + burst.spawnRange()))) {
                // Too many mobs around right now; the attempt is wasted like a blocked spawn.
                return --mobsLeft <= 0;
            }
            burst.spawnAround(player.getX(), player.getBlockY(), player.getZ(), minDistance, level.getRandom());
            // A configured count of 0 still allows one attempt before ending.
            return --mobsLeft <= 0;
        }
    }
}
