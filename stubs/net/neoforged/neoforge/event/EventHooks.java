// Stand-in for NeoForge's EventHooks, not the real class.
package net.neoforged.neoforge.event;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BaseSpawner;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.SpawnData;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class EventHooks {
    private EventHooks() {}

    /** PositionCheck; by default the mob's own rules (unless the spawn data has custom rules) and an unobstructed spot. */
    public static boolean checkSpawnPositionSpawner(Mob mob, ServerLevel level, MobSpawnType spawnType, SpawnData spawnData, BaseSpawner spawner) {
        MobSpawnEvent.PositionCheck event = NeoForge.EVENT_BUS.post(new MobSpawnEvent.PositionCheck(mob, level, spawnType));
        if (event.getResult() == MobSpawnEvent.PositionCheck.Result.DEFAULT) {
            return (spawnData.getCustomSpawnRules().isPresent() || mob.checkSpawnRules(level, spawnType))
                    && mob.checkSpawnObstruction(level);
        }
        return event.getResult() == MobSpawnEvent.PositionCheck.Result.SUCCEED;
    }

    /** FinalizeSpawnEvent, with the spawner's owner. This world's mobs have nothing more to finalize. */
    public static void finalizeMobSpawnSpawner(Mob mob, ServerLevel level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                               SpawnGroupData spawnData, BaseSpawner spawner, boolean def) {
        NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, level, spawnType, spawner.getOwner()));
    }

    /** Whether the player can harvest the block with what they hold. */
    public static boolean doPlayerHarvestCheck(Player player, BlockState state, Level level, BlockPos pos) {
        return player.hasCorrectToolForDrops(state);
    }

    /** The dig speed after PlayerEvent.BreakSpeed; -1 when a handler cancelled it. */
    public static float getBreakSpeed(Player player, BlockState state, float original, BlockPos pos) {
        PlayerEvent.BreakSpeed event = NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(player, state, original, pos));
        return event.isCanceled() ? -1 : event.getNewSpeed();
    }
}
