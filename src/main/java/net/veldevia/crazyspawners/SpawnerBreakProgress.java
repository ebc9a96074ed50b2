package net.veldevia.crazyspawners;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundBlockDestructionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Remembers how far each spawner's break got across separate mining attempts.
 * <p>
 * Vanilla keeps block-breaking progress per player and forgets it whenever the player stops mining.
 * When keeping break progress is enabled, progress is accumulated per spawner instead: every tick
 * of mining some progress piles up, and when it tops off the spawner breaks for real.
 */
@EventBusSubscriber(modid = "crazyspawners")
public final class SpawnerBreakProgress {
    /** Accumulated progress in [0, 1], persisted on the spawner's block entity. */
    public static final String PROGRESS_KEY = "crazyspawners:break_progress";

    /** Ticks between resends of the stored crack overlays. */
    private static final int RESEND_INTERVAL = 100;

    /** Players currently mining a spawner. */
    private static final Map<UUID, Mining> MINING = new HashMap<>();
    /** Spawners carrying a crack overlay, kept so the cracks can be refreshed and cleared. */
    private static final Set<Crack> CRACKS = new HashSet<>();

    private SpawnerBreakProgress() {}

    /** Accumulated break progress in [0, 1] of the spawner held by this block entity. */
    public static float getProgress(SpawnerBlockEntity spawnerEntity) {
        // getFloat returns 0 when the key is absent, so an untouched spawner has no progress.
        return spawnerEntity.getPersistentData().getFloat(PROGRESS_KEY);
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Runs before the config check, so stop/abort actions always end tracking.
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START) {
            // Any other action ends the current mining attempt.
            MINING.remove(player.getUUID());
            return;
        }
        if (!Config.SPAWNER_KEEP_BREAK_PROGRESS.get() || player.isCreative() || player.isSpectator()) {
            return;
        }

        // Copied because the position is kept in MINING and CRACKS after the event.
        BlockPos pos = event.getPos().immutable();
        if (!level.getBlockState(pos).is(SpawnerBreakHandler.SPAWNERS)
                || !(level.getBlockEntity(pos) instanceof SpawnerBlockEntity spawnerEntity)) {
            return;
        }

        // Track the attempt, and show whatever progress was already stored.
        MINING.put(player.getUUID(), new Mining(level, pos));
        float progress = getProgress(spawnerEntity);
        if (progress > 0) {
            sendCrack(level, pos, progress);
            // Crack is a record, so repeated adds of the same level and position collapse into one
            // entry.
            CRACKS.add(new Crack(level, pos));
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (MINING.isEmpty() && CRACKS.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<UUID, Mining>> it = MINING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Mining> entry = it.next();
            if (!tickMining(event, entry.getKey(), entry.getValue())) {
                it.remove();
            }
        }

        // Resent periodically so clients keep showing stored cracks while nobody is mining.
        if (event.getServer().getTickCount() % RESEND_INTERVAL == 0) {
            CRACKS.removeIf(crack -> {
                // Unloaded spawners are kept. Their stored progress can't be read until the chunk
                // loads again.
                if (!crack.level().isLoaded(crack.pos())) {
                    return false;
                }
                BlockEntity blockEntity = crack.level().getBlockEntity(crack.pos());
                if (!(blockEntity instanceof SpawnerBlockEntity spawnerEntity)) {
                    return true;
                }
                float progress = getProgress(spawnerEntity);
                if (progress <= 0) {
                    return true;
                }
                sendCrack(crack.level(), crack.pos(), progress);
                return false;
            });
        }
    }

    @SubscribeEvent
    public static void onChunkSent(ChunkWatchEvent.Sent event) {
        // Show existing damage to players receiving a chunk with a cracked spawner.
        if (!Config.SPAWNER_KEEP_BREAK_PROGRESS.get()) {
            return;
        }
        for (BlockEntity blockEntity : event.getChunk().getBlockEntities().values()) {
            if (!(blockEntity instanceof SpawnerBlockEntity spawnerEntity)) {
                continue;
            }
            float progress = getProgress(spawnerEntity);
            if (progress > 0) {
                BlockPos pos = spawnerEntity.getBlockPos();
                // Sent only to the player receiving the chunk, not broadcast.
                event.getPlayer().connection.send(
                        new ClientboundBlockDestructionPacket(crackId(pos), pos, stage(progress)));
                CRACKS.add(new Crack(event.getLevel(), pos));
            }
        }
    }

    /** @return true while the player keeps mining this spawner, false to stop tracking them. */
    private static boolean tickMining(ServerTickEvent.Post event, UUID uuid, Mining mining) {
        // Tracking ends when the player leaves, changes dimension or mode, or moves out of reach
        // (reach plus one block).
        ServerPlayer player = event.getServer().getPlayerList().getPlayer(uuid);
        ServerLevel level = mining.level();
        BlockPos pos = mining.pos();

        if (player == null
                || player.level() != level
                || player.isCreative()
                || player.isSpectator()
                || !player.canInteractWithBlock(pos, 1)) {
            return false;
        }

        BlockState state = level.getBlockState(pos);
        if (!state.is(SpawnerBreakHandler.SPAWNERS)
                || !(level.getBlockEntity(pos) instanceof SpawnerBlockEntity spawnerEntity)) {
            return false;
        }

        // Adds the same per-tick amount vanilla mining would, including any BreakSpeed adjustment.
        // At 0.02 per tick the spawner breaks after 50 mined ticks spread over any number of
        // attempts.
        float progress = getProgress(spawnerEntity) + state.getDestroyProgress(player, level, pos);
        if (progress >= 1) {
            // Cleared before breaking, so a break that gets cancelled leaves the spawner with no
            // stored progress.
            spawnerEntity.getPersistentData().remove(PROGRESS_KEY);
            // Clear the crack overlay.
            level.destroyBlockProgress(crackId(pos), pos, -1);
            CRACKS.remove(new Crack(level, pos));
            // destroyBlock fires the break event and breaks the block for real.
            player.gameMode.destroyBlock(pos);
            // Tracking stops after the break attempt whether or not it succeeded.
            return false;
        }

        // setChanged makes the stored progress save with the chunk.
        spawnerEntity.getPersistentData().putFloat(PROGRESS_KEY, progress);
        spawnerEntity.setChanged();
        sendCrack(level, pos, progress);
        // Keyed to the server tick count: sounds land on every Nth server tick, not N ticks after
        // this attempt began.
        if (event.getServer().getTickCount() % Config.MINING_SOUND_INTERVAL_TICKS.get() == 0) {
            playMiningSound(level, pos, progress);
        }
        CRACKS.add(new Crack(level, pos));
        return true;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.isCanceled()
                || !(event.getLevel() instanceof ServerLevel level)
                || !event.getState().is(SpawnerBreakHandler.SPAWNERS)) {
            return;
        }

        // Lowest priority, so only breaks that no other handler cancelled get the burst.
        int particles = Config.BREAK_SOUL_PARTICLES.get();
        if (particles > 0) {
            BlockPos pos = event.getPos();
            // Burst centred in the block, spread 0.3 on each axis, speed 0.15.
            level.sendParticles(ParticleTypes.SOUL,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    particles, 0.3, 0.3, 0.3, 0.15);
        }

        SoundEvent sound = soundFromConfig(Config.BREAK_SOUND.get());
        if (sound != null) {
            level.playSound(null, event.getPos(), sound, SoundSource.BLOCKS,
                    Config.BREAK_SOUND_VOLUME.get().floatValue(),
                    Config.BREAK_SOUND_PITCH.get().floatValue());
        }
    }

    /** The sound registered under this id, or null when the name doesn't resolve. */
    public static SoundEvent soundFromConfig(String name) {
        ResourceLocation id = ResourceLocation.tryParse(name);
        // Empty and unparsable names give null before the registry is consulted.
        return id == null || name.isEmpty() ? null : BuiltInRegistries.SOUND_EVENT.get(id);
    }

    /** Sweeps the mining sound's pitch from the configured min to the max as the bar fills. */
    private static void playMiningSound(ServerLevel level, BlockPos pos, float progress) {
        SoundEvent sound = soundFromConfig(Config.MINING_SOUND.get());
        if (sound == null) {
            return;
        }
        float minPitch = Config.MINING_SOUND_MIN_PITCH.get().floatValue();
        float maxPitch = Config.MINING_SOUND_MAX_PITCH.get().floatValue();
        // Progress 0.5 with pitches 0.5 and 1.5 gives 1.0.
        float pitch = Mth.lerp(progress, minPitch, maxPitch);
        level.playSound(null, pos, sound, SoundSource.BLOCKS,
                Config.MINING_SOUND_VOLUME.get().floatValue(), pitch);
    }

    /** Shows this spawner's crack stage to nearby players. */
    private static void sendCrack(ServerLevel level, BlockPos pos, float progress) {
        level.destroyBlockProgress(crackId(pos), pos, stage(progress));
    }

    /** Crack stage 0-9 for a progress in [0, 1]. */
    private static int stage(float progress) {
        // Progress 0.37 gives stage 3. Progress 1.0 would give 10, clamped to 9.
        return Mth.clamp((int) (progress * 10.0F), 0, 9);
    }

    /** Stable break id per position, negative so it can't collide with a player's entity id. */
    private static int crackId(BlockPos pos) {
        // Folds the packed position's high half (X) into its low half, keeps 31 bits and maps them
        // into -1 down to Integer.MIN_VALUE. Low bits 5 give -6.
        return -1 - (Long.hashCode(pos.asLong()) & 0x7FFFFFFF);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Dropped on stop so no tracked level survives into the next server start.
        MINING.clear();
        CRACKS.clear();
    }

    private record Mining(ServerLevel level, BlockPos pos) {}

    private record Crack(ServerLevel level, BlockPos pos) {}
}
