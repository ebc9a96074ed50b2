// Stand-in for Minecraft's BaseSpawner, not the real class: the game's spawn cycle, with NeoForge's events.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.EventHooks;

public abstract class BaseSpawner {
    private int spawnDelay = 20;
    private int minSpawnDelay = 200;
    private int maxSpawnDelay = 800;
    private int spawnCount = 4;
    private int maxNearbyEntities = 6;
    private int requiredPlayerRange = 16;
    private int spawnRange = 4;
    private SpawnData nextSpawnData;
    /** Each entry: {data: spawn data, weight: int}. */
    private final List<CompoundTag> spawnPotentials = new ArrayList<>();

    /** The block entity or entity that holds this spawner. */
    public Either<BlockEntity, Entity> getOwner() {
        return null;
    }

    public void setEntityId(EntityType<?> type, Level level, RandomSource random, BlockPos pos) {
        CompoundTag entity = new CompoundTag();
        entity.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
        nextSpawnData = new SpawnData(entity, Optional.empty(), Optional.empty());
        spawnPotentials.clear();
    }

    private SpawnData spawnData() {
        // With no next spawn data, the game draws one from the weighted spawn potentials; this
        // stub starts from an empty entry, so a spawner holding only potentials spends its first
        // cycle finding no entity type and rolling a delay.
        if (nextSpawnData == null) {
            nextSpawnData = new SpawnData();
        }
        return nextSpawnData;
    }

    public void serverTick(ServerLevel level, BlockPos pos) {
        if (!level.hasNearbyAlivePlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, requiredPlayerRange)) {
            return;
        }
        if (spawnDelay == -1) {
            delay(level);
        }
        if (spawnDelay > 0) {
            spawnDelay--;
            return;
        }
        boolean spawned = false;
        RandomSource random = level.getRandom();
        SpawnData data = spawnData();
        for (int i = 0; i < spawnCount; i++) {
            CompoundTag tag = data.getEntityToSpawn();
            Optional<EntityType<?>> type = EntityType.by(tag);
            if (type.isEmpty()) {
                delay(level);
                return;
            }
            ListTag at = tag.getList("Pos", 6);
            double x = at.size() >= 1 ? at.getDouble(0) : pos.getX() + (random.nextDouble() - random.nextDouble()) * spawnRange + 0.5;
            double y = at.size() >= 2 ? at.getDouble(1) : pos.getY() + random.nextInt(3) - 1;
            double z = at.size() >= 3 ? at.getDouble(2) : pos.getZ() + (random.nextDouble() - random.nextDouble()) * spawnRange + 0.5;
            if (!level.noCollision(type.get().getSpawnAABB(x, y, z))) {
                continue;
            }
            BlockPos spot = BlockPos.containing(x, y, z);
            if (data.getCustomSpawnRules().isPresent()) {
                if (!type.get().getCategory().isFriendly() && level.getDifficulty() == Difficulty.PEACEFUL
                        || !data.getCustomSpawnRules().get().isValidPosition(spot, level)) {
                    continue;
                }
            } else if (!SpawnPlacements.checkSpawnRules(type.get(), level, MobSpawnType.SPAWNER, spot, random)) {
                continue;
            }
            Entity entity = EntityType.loadEntityRecursive(tag, level, e -> {
                e.moveTo(x, y, z, 0, 0);
                return e;
            });
            if (entity == null) {
                delay(level);
                return;
            }
            if (level.getEntities(entity.getType(), new AABB(pos).inflate(spawnRange), EntitySelector.NO_SPECTATORS).size() >= maxNearbyEntities) {
                delay(level);
                return;
            }
            entity.moveTo(entity.getX(), entity.getY(), entity.getZ(), random.nextFloat() * 360.0F, 0);
            if (entity instanceof Mob mob) {
                if (!EventHooks.checkSpawnPositionSpawner(mob, level, MobSpawnType.SPAWNER, data, this)) {
                    continue;
                }
                boolean onlyId = tag.size() == 1 && tag.contains("id", 8);
                EventHooks.finalizeMobSpawnSpawner(mob, level, level.getCurrentDifficultyAt(mob.blockPosition()),
                        MobSpawnType.SPAWNER, null, this, onlyId);
                data.getEquipment().ifPresent(mob::equip);
            }
            if (!level.tryAddFreshEntityWithPassengers(entity)) {
                delay(level);
                return;
            }
            level.levelEvent(2004, pos, 0);
            level.gameEvent(entity, GameEvent.ENTITY_PLACE, spot);
            if (entity instanceof Mob mob) {
                mob.spawnAnim();
            }
            spawned = true;
        }
        if (spawned) {
            delay(level);
        }
    }

    /** A new delay between the min and max, and the next mob from the potentials by weight. */
    private void delay(Level level) {
        RandomSource random = level.getRandom();
        // The game's delay also sends block event 1 so clients reset their own countdown; this
        // stub sends nothing.
        spawnDelay = maxSpawnDelay <= minSpawnDelay ? minSpawnDelay : minSpawnDelay + random.nextInt(maxSpawnDelay - minSpawnDelay);
        int total = spawnPotentials.stream().mapToInt(p -> p.getInt("weight")).sum();
        int roll = total > 0 ? random.nextInt(total) : 0;
        for (CompoundTag potential : spawnPotentials) {
            if ((roll -= potential.getInt("weight")) < 0) {
                SpawnData.CODEC.parse(NbtOps.INSTANCE, potential.get("data")).result().ifPresent(d -> nextSpawnData = d);
                break;
            }
        }
    }

    public void load(Level level, BlockPos pos, CompoundTag tag) {
        spawnDelay = tag.getShort("Delay");
        if (tag.contains("SpawnData", 10)) {
            nextSpawnData = SpawnData.CODEC.parse(NbtOps.INSTANCE, tag.get("SpawnData")).result().orElseGet(SpawnData::new);
        }
        spawnPotentials.clear();
        ListTag potentials = tag.getList("SpawnPotentials", 10);
        for (int i = 0; i < potentials.size(); i++) {
            spawnPotentials.add(potentials.getCompound(i));
        }
        if (tag.contains("MinSpawnDelay", 99)) {
            minSpawnDelay = tag.getShort("MinSpawnDelay");
            maxSpawnDelay = tag.getShort("MaxSpawnDelay");
            spawnCount = tag.getShort("SpawnCount");
        }
        if (tag.contains("MaxNearbyEntities", 99)) {
            maxNearbyEntities = tag.getShort("MaxNearbyEntities");
            requiredPlayerRange = tag.getShort("RequiredPlayerRange");
        }
        if (tag.contains("SpawnRange", 99)) {
            spawnRange = tag.getShort("SpawnRange");
        }
    }

    public CompoundTag save(CompoundTag tag) {
        tag.putShort("Delay", (short) spawnDelay);
        tag.putShort("MinSpawnDelay", (short) minSpawnDelay);
        tag.putShort("MaxSpawnDelay", (short) maxSpawnDelay);
        tag.putShort("SpawnCount", (short) spawnCount);
        tag.putShort("MaxNearbyEntities", (short) maxNearbyEntities);
        tag.putShort("RequiredPlayerRange", (short) requiredPlayerRange);
        tag.putShort("SpawnRange", (short) spawnRange);
        tag.put("SpawnData", spawnData().save());
        ListTag potentials = new ListTag();
        potentials.addAll(spawnPotentials);
        tag.put("SpawnPotentials", potentials);
        return tag;
    }
}
