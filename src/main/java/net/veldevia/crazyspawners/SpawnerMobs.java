package net.veldevia.crazyspawners;

import com.mojang.datafixers.util.Either;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.veldevia.crazyspawners.compat.EnhancedAICompat;

/**
 * Everything gameplay-relevant about mobs born from a spawner:
 * <ul>
 * <li>marks them and their passengers in their persistent data</li>
 * <li>{@link #ignoresSunBurn}: optionally keeps them from burning in daylight</li>
 * <li>loot limit: counts spawns per spawner; mobs beyond the limit drop no loot and no XP</li>
 * </ul>
 */
@EventBusSubscriber(modid = "crazyspawners")
public final class SpawnerMobs {
    private static final String FROM_SPAWNER_KEY = "crazyspawners:from_spawner";
    private static final String NO_DROPS_KEY = "crazyspawners:no_drops";

    /** Persisted on the spawner that produced the mob. */
    public static final String SPAWNED_COUNT_KEY = "crazyspawners:spawned_count";

    private SpawnerMobs() {
    }

    /**
     * Marks spawner mobs and counts non-ambush mobs against their spawner, vetoing drops for spawns
     * beyond the loot limit.
     */
    @SubscribeEvent
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (event.getSpawnType() != MobSpawnType.SPAWNER) {
            return;
        }
        Mob mob = event.getEntity();
        mark(mob);
        // Riders get the from-spawner mark too, so ignoresSunBurn applies to them. No-drops is
        // added separately in countSpawn.
        for (Entity passenger : mob.getIndirectPassengers()) {
            mark(passenger);
        }
        EnhancedAICompat.rollMiner(mob);
        // Ambush mobs are not counted against the spawner.
        if (!SpawnerAmbush.isAmbushMob(mob)) {
            // This relies on the ambush mark being set before finalization, as SpawnerBurst does.
            countSpawn(event.getSpawner(), mob);
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (hasNoDrops(event.getEntity())) {
            // Cancelling removes item drops only, and XP is zeroed in onExperienceDrop.
            event.setCanceled(true);
        }
    }

    /** Mobs marked as no-drops drop no XP either. */
    @SubscribeEvent
    public static void onExperienceDrop(LivingExperienceDropEvent event) {
        if (hasNoDrops(event.getEntity())) {
            event.setDroppedExperience(0);
        }
    }

    public static boolean isFromSpawner(Entity entity) {
        return entity.getPersistentData().getBoolean(FROM_SPAWNER_KEY);
    }

    public static boolean ignoresSunBurn(Entity entity) {
        return Config.SPAWNER_MOBS_IGNORE_SUN.get() && isFromSpawner(entity);
    }

    public static boolean hasNoDrops(Entity entity) {
        return entity.getPersistentData().getBoolean(NO_DROPS_KEY);
    }

    /** Marks one mob as dropping no loot and no XP. */
    public static void markNoDrops(Entity entity) {
        entity.getPersistentData().putBoolean(NO_DROPS_KEY, true);
    }

    /** Ticks the loot counter of the producing spawner; revokes drops once it is exhausted. */
    private static void countSpawn(Either<BlockEntity, Entity> spawner, Mob mob) {
        // A null spawner means finalization reported no spawner source, and the mob is not
        // counted.
        if (spawner == null) {
            return; // no known spawner
        }
        CompoundTag persistentData = spawner.map(BlockEntity::getPersistentData, Entity::getPersistentData);
        // The counter lives in the spawner's persistent data and starts at 1. With a limit of 3,
        // the fourth spawn and every later one drop nothing, and a limit of 0 or less turns this
        // off.
        int count = persistentData.getInt(SPAWNED_COUNT_KEY) + 1;
        persistentData.putInt(SPAWNED_COUNT_KEY, count);
        // Only a block entity spawner is marked dirty.
        spawner.left().ifPresent(BlockEntity::setChanged);

        int limit = Config.SPAWNER_LOOT_LIMIT.get();
        if (limit > 0 && count > limit) {
            // The mob and all its passengers lose drops together.
            mob.getSelfAndPassengers().forEach(SpawnerMobs::markNoDrops);
        }
    }

    private static void mark(Entity entity) {
        entity.getPersistentData().putBoolean(FROM_SPAWNER_KEY, true);
    }
}
