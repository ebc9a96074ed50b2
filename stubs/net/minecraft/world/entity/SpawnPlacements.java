// Stand-in for Minecraft's SpawnPlacements, not the real class: each mob's placement and its own rule.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

public final class SpawnPlacements {
    private SpawnPlacements() {}

    public static SpawnPlacementType getPlacementType(EntityType<?> type) {
        return type == EntityType.DROWNED ? SpawnPlacementTypes.IN_WATER : SpawnPlacementTypes.ON_GROUND;
    }

    /** A monster needs darkness and not peaceful; a creature needs grass under it and light. */
    private static boolean ownRule(EntityType<?> type, ServerLevel level, BlockPos pos) {
        return switch (type.getCategory()) {
            case MONSTER -> level.getDifficulty() != Difficulty.PEACEFUL && !level.isDay();
            case CREATURE -> level.getBlockState(pos.below()).is(Blocks.GRASS_BLOCK) && level.isDay();
            default -> true;
        };
    }

    /** The placement and the mob's own rule give the default; a handler's SUCCEED or FAIL decides instead. */
    public static boolean checkSpawnRules(EntityType<?> type, ServerLevel level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        boolean vanilla = getPlacementType(type).isSpawnPositionOk(level, pos, type) && ownRule(type, level, pos);
        MobSpawnEvent.SpawnPlacementCheck event = NeoForge.EVENT_BUS.post(
                new MobSpawnEvent.SpawnPlacementCheck(type, level, spawnType, vanilla));
        return event.getResult() == MobSpawnEvent.SpawnPlacementCheck.Result.DEFAULT ? vanilla
                : event.getResult() == MobSpawnEvent.SpawnPlacementCheck.Result.SUCCEED;
    }
}
