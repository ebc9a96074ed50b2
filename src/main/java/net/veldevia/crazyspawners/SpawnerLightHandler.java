package net.veldevia.crazyspawners;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

/**
 * Lets spawner-born monsters ignore the light level: they spawn even in rooms too bright for
 * natural spawns. Only monsters that do not spawn in water are affected.
 */
@EventBusSubscriber(modid = "crazyspawners")
public final class SpawnerLightHandler {
    private SpawnerLightHandler() {
    }

    /** Overrides a failed placement check (such as the light check) for affected spawner mobs. */
    @SubscribeEvent
    public static void onSpawnPlacementCheck(MobSpawnEvent.SpawnPlacementCheck event) {
        // Only failed default checks with no result from another handler are overridden, and a
        // check that already passes is left alone.
        if (event.getDefaultResult()
                || event.getResult() != MobSpawnEvent.SpawnPlacementCheck.Result.DEFAULT
                || !appliesTo(event.getSpawnType(), event.getEntityType())) {
            return;
        }
        // On peaceful the failed check is left as it is.
        if (event.getLevel().getDifficulty() != Difficulty.PEACEFUL) {
            // The SUCCEED result overrides the failed placement check, including its light test.
            event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.SUCCEED);
        }
    }

    /** Lets the position check pass as long as the mob's spawn space is not obstructed. */
    @SubscribeEvent
    public static void onPositionCheck(MobSpawnEvent.PositionCheck event) {
        Mob mob = event.getEntity();
        if (event.getResult() != MobSpawnEvent.PositionCheck.Result.DEFAULT
                || !appliesTo(event.getSpawnType(), mob.getType())) {
            return;
        }
        // If the space is obstructed, the result stays DEFAULT and the normal check decides.
        if (mob.checkSpawnObstruction(event.getLevel())) {
            event.setResult(MobSpawnEvent.PositionCheck.Result.SUCCEED);
        }
    }

    private static boolean appliesTo(MobSpawnType spawnType, EntityType<?> type) {
        // Only the exact MONSTER category qualifies. Every other category, and all water-placed
        // monsters, keep the normal checks.
        return spawnType == MobSpawnType.SPAWNER
                && Config.SPAWNER_IGNORE_LIGHT.get()
                && type.getCategory() == MobCategory.MONSTER
                && SpawnPlacements.getPlacementType(type) != SpawnPlacementTypes.IN_WATER;
    }
}
