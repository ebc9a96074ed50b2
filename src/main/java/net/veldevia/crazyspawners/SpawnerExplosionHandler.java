package net.veldevia.crazyspawners;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/** Makes spawner blocks immune to explosions. */
@EventBusSubscriber(modid = "crazyspawners")
public final class SpawnerExplosionHandler {
    private SpawnerExplosionHandler() {
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // Only the server side edits the block list, and only while the config option is on.
        if (event.getLevel().isClientSide() || !Config.SPAWNER_EXPLOSION_IMMUNE.get()) {
            return;
        }
        // Removing them from the list makes the explosion leave them untouched.
        event.getAffectedBlocks().removeIf(pos -> event.getLevel().getBlockState(pos).is(SpawnerBreakHandler.SPAWNERS));
    }
}
