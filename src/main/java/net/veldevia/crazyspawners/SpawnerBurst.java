package net.veldevia.crazyspawners;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.BaseSpawner;
import net.minecraft.world.level.SpawnData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.EventHooks;

/**
 * One spawner evaluated for an ambush burst.
 *
 * <p>
 * Holds the spawner's mob configuration and performs spawn attempts for it: an entity placed
 * around a given center, added with {@link MobSpawnType#SPAWNER} so the spawn rules, equipment
 * and mob finalization run.
 */
final class SpawnerBurst {
    /** Spawn attempts per mob. */
    private static final int ATTEMPTS_PER_MOB = 10;

    private final ServerLevel level;
    private final BlockPos spawnerPos;
    private final SpawnData spawnData;
    private final EntityType<?> type;
    private final int spawnRange;
    private final int maxNearbyEntities;
    private final BaseSpawner spawner;

    private SpawnerBurst(ServerLevel level, BlockPos spawnerPos, SpawnData spawnData,
                         EntityType<?> type, int spawnRange, int maxNearbyEntities, BaseSpawner spawner) {
        this.level = level;
        // A mutable position passed in could change afterwards, so an immutable one is kept. The
        // spawner effects in playSpawnEffects rely on this position.
        this.spawnerPos = spawnerPos.immutable();
        this.spawnData = spawnData;
        this.type = type;
        this.spawnRange = spawnRange;
        this.maxNearbyEntities = maxNearbyEntities;
        this.spawner = spawner;
    }

    /** Reads the burst configuration of a spawner, or null when it cannot spawn a mob. */
    static SpawnerBurst create(ServerLevel level, BlockPos pos, BlockEntity blockEntity) {
        if (!(blockEntity instanceof SpawnerBlockEntity spawnerBlock)) {
            return null;
        }
        BaseSpawner spawner = spawnerBlock.getSpawner();
        // The spawner's fields are read from a fresh save. A SpawnData key that is not a compound
        // yields null.
        CompoundTag data = spawner.save(new CompoundTag());
        if (!data.contains("SpawnData", Tag.TAG_COMPOUND)) {
            return null;
        }
        // Null also results when SpawnData fails to parse or names no known entity type. A missing
        // SpawnRange or MaxNearbyEntities reads as 0, and with a cap of 0 tooManyNearby is always
        // true.
        return SpawnData.CODEC.parse(NbtOps.INSTANCE, data.get("SpawnData"))
                .result()
                .flatMap(spawnData -> EntityType.by(spawnData.getEntityToSpawn())
                        .map(type -> new SpawnerBurst(level, pos, spawnData, type,
                                data.getShort("SpawnRange"), data.getShort("MaxNearbyEntities"), spawner)))
                .orElse(null);
    }

    int spawnRange() {
        return spawnRange;
    }

    /** Releases one mob, trying a ring around the center before falling back to the full range. */
    boolean spawnAround(double cx, double cy, double cz, double minDistance, RandomSource random) {
        // The near fallback ignores minDistance, so a mob can still appear close to the center
        // when the ring has no usable ground.
        return trySpawnFar(cx, cy, cz, minDistance, random) || trySpawnNear(cx, cy, cz, random);
    }

    /** True while this spawner's mob type has reached its nearby cap inside the area. */
    boolean tooManyNearby(AABB area) {
        // Only entities of exactly this type are counted. Spectators are excluded, and other mob
        // types never count toward the cap.
        return level.getEntities(type, area, EntitySelector.NO_SPECTATORS).size() >= maxNearbyEntities;
    }

    /**
     * Picks a random spot in a ring at least {@code minDistance} from the center and up to
     * {@code spawnRange} further out, and spawns the mob there on solid ground.
     */
    private boolean trySpawnFar(double cx, double cy, double cz, double minDistance, RandomSource random) {
        int baseY = Mth.floor(cy);
        for (int attempt = 0; attempt < ATTEMPTS_PER_MOB; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            // The ring spans minDistance up to just under minDistance + spawnRange, e.g. 4 + [0,
            // 4) gives 4 to under 8 blocks.
            double distance = minDistance + random.nextDouble() * spawnRange;
            // Flooring and adding 0.5 puts the mob in the middle of a block column.
            double x = Math.floor(cx + Math.cos(angle) * distance) + 0.5;
            double z = Math.floor(cz + Math.sin(angle) * distance) + 0.5;
            // The center's level first, then alternating one and two levels up and down.
            for (int yRel : new int[] {0, 1, -1, 2, -2}) {
                double y = baseY + yRel;
                if (!hasRoomOnGround(x, y, z)) {
                    continue;
                }
                // Ground found: if the spawn fails here, move on to the next attempt.
                if (trySpawnAt(x, y, z, random)) {
                    return true;
                }
                // Only the first level with ground is tried per column, so a failed spawn there
                // uses up this attempt.
                break;
            }
        }
        return false;
    }

    /** Vanilla-style spawn attempt: up to {@link #ATTEMPTS_PER_MOB} positions around the center. */
    private boolean trySpawnNear(double cx, double cy, double cz, RandomSource random) {
        BlockPos center = BlockPos.containing(cx, cy, cz);
        for (int attempt = 0; attempt < ATTEMPTS_PER_MOB; attempt++) {
            // The difference of two uniform values lies in (-1, 1) and clusters near 0, so offsets
            // favour the center. With spawnRange 4, x and z fall within ±4 blocks. The y offset is
            // -1, 0 or +1.
            double x = center.getX() + (random.nextDouble() - random.nextDouble()) * spawnRange + 0.5;
            double y = center.getY() + random.nextInt(3) - 1;
            double z = center.getZ() + (random.nextDouble() - random.nextDouble()) * spawnRange + 0.5;
            if (trySpawnAt(x, y, z, random)) {
                return true;
            }
        }
        return false;
    }

    /** A stand position qualifies only with solid ground beneath and clear space for the mob. */
    private boolean hasRoomOnGround(double x, double y, double z) {
        BlockPos below = BlockPos.containing(x, y - 1.0, z);
        // A stand position needs a sturdy top face on the block below.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
                && level.noCollision(type.getSpawnAABB(x, y, z));
    }

    /** Spawn-attempt body, following the spawner's own spawn checks. */
    private boolean trySpawnAt(double x, double y, double z, RandomSource random) {
        // This collision test is repeated here because trySpawnNear reaches this point without
        // hasRoomOnGround.
        if (!level.noCollision(type.getSpawnAABB(x, y, z))) {
            return false;
        }
        BlockPos blockPos = BlockPos.containing(x, y, z);
        if (spawnData.getCustomSpawnRules().isPresent()) {
            // Custom spawn rules replace the placement rules, but non-friendly mobs still never
            // spawn on peaceful.
            if (!type.getCategory().isFriendly() && level.getDifficulty() == Difficulty.PEACEFUL) {
                return false;
            }
            SpawnData.CustomSpawnRules rules = spawnData.getCustomSpawnRules().get();
            if (!rules.isValidPosition(blockPos, level)) {
                return false;
            }
        } else if (!SpawnPlacements.checkSpawnRules(type, level, MobSpawnType.SPAWNER, blockPos, random)) {
            return false;
        }

        CompoundTag entityToSpawn = spawnData.getEntityToSpawn();
        // The position and a random yaw are set in the load callback, before the entity is
        // returned.
        Entity entity = EntityType.loadEntityRecursive(entityToSpawn, level, spawnedEntity -> {
            spawnedEntity.moveTo(x, y, z, random.nextFloat() * 360.0f, 0.0f);
            return spawnedEntity;
        });
        if (entity == null) {
            return false;
        }
        // The mark goes on before the position check and finalization, so handlers run there see
        // an ambush mob. SpawnerMobs skips the loot count for such mobs.
        SpawnerAmbush.markAmbushMob(entity);
        if (entity instanceof Mob mob) {
            // A false result drops the loaded entity without ever adding it to the level.
            if (!EventHooks.checkSpawnPositionSpawner(mob, level, MobSpawnType.SPAWNER, spawnData, spawner)) {
                return false;
            }
            // Vanilla finalization only applies when the entity data holds nothing but the id.
            boolean vanillaFinalize = entityToSpawn.size() == 1 && entityToSpawn.contains("id", Tag.TAG_STRING);
            // Spawn group data is passed as null.
            EventHooks.finalizeMobSpawnSpawner(
                    mob, level, level.getCurrentDifficultyAt(mob.blockPosition()),
                    MobSpawnType.SPAWNER, null, spawner, vanillaFinalize);
            spawnData.getEquipment().ifPresent(mob::equip);
        }
        // The ambush tag is applied again after finalization and before the entity is added, so
        // it is present when the entity's add-time events run.
        SpawnerAmbush.markAmbushMob(entity);
        if (!level.tryAddFreshEntityWithPassengers(entity)) {
            return false;
        }

        playSpawnEffects(entity);
        level.gameEvent(entity, GameEvent.ENTITY_PLACE, blockPos);
        return true;
    }

    /** Ghast-shot sound and soul particles at the mob instead of the spawner's usual effect. */
    private void playSpawnEffects(Entity entity) {
        double halfWidth = entity.getBbWidth() / 2.0;
        double halfHeight = entity.getBbHeight() / 2.0;
        level.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 1.0f, 1.0f);
        level.sendParticles(ParticleTypes.SOUL, entity.getX(), entity.getY() + halfHeight,
                entity.getZ(), 20, halfWidth, halfHeight, halfWidth, 0.05);
        // Level event 2004 plays vanilla's spawner spawn particles at the spawner.
        if (level.getBlockState(spawnerPos).is(SpawnerBreakHandler.SPAWNERS)) {
            // This is skipped once the block at spawnerPos is no longer a spawner.
            level.levelEvent(2004, spawnerPos, 0);
        }
        if (entity instanceof Mob mob) {
            mob.spawnAnim();
        }
    }
}
