// Stand-in for NeoForge's FinalizeSpawnEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

import com.mojang.datafixers.util.Either;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class FinalizeSpawnEvent extends MobSpawnEvent implements ICancellableEvent {
    private final MobSpawnType spawnType;
    private final Either<BlockEntity, Entity> spawner;

    public FinalizeSpawnEvent(Mob mob, ServerLevel level, MobSpawnType spawnType, Either<BlockEntity, Entity> spawner) {
        super(mob, level);
        this.spawnType = spawnType;
        this.spawner = spawner;
    }

    public MobSpawnType getSpawnType() {
        return spawnType;
    }

    /** The block entity or entity whose spawner made the mob; null when none did. */
    public Either<BlockEntity, Entity> getSpawner() {
        return spawner;
    }
}
