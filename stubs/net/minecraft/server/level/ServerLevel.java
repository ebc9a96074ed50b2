// Stand-in for Minecraft's ServerLevel, not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Particles, spawns and joins are printed rather than sent to clients, and a tick runs only
 * entities and spawners, unlike Minecraft's ServerLevel.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, long seed) {
        super(RandomSource.create(seed));
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public void print(String line) {
        server.print(line);
    }

    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count,
                             double xDist, double yDist, double zDist, double speed) {
        print(String.format("particles %s %d %.1f %.1f %.1f", type, count, x, y, z));
        // Returns the requested count, while Minecraft returns how many players it sent the
        // particles to.
        return count;
    }

    /** Posts EntityJoinLevelEvent; a cancelled join leaves the entity out. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
            return false;
        }
        entities.add(entity);
        print(String.format("spawn %s %.1f %.1f %.1f", entity, entity.getX(), entity.getY(), entity.getZ()));
        return true;
    }

    public void addNewPlayer(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(player, this));
        entities.add(player);
        print(String.format("join %s %.1f %.1f %.1f", player, player.getX(), player.getY(), player.getZ()));
    }

    public boolean tryAddFreshEntityWithPassengers(Entity entity) {
        if (entity.getSelfAndPassengers().anyMatch(entities::contains)) {
            return false;
        }
        entity.getSelfAndPassengers().forEach(this::addFreshEntity);
        return true;
    }

    /** One tick: the entities, then the block entities. */
    public void tick() {
        gameTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.isAlive()) entity.tick();
        }
        entities.removeIf(entity -> !entity.isAlive());
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities().values())) {
            if (blockEntity instanceof SpawnerBlockEntity spawner && getBlockEntity(spawner.getBlockPos()) == spawner) {
                spawner.getSpawner().serverTick(this, spawner.getBlockPos());
            }
        }
    }
}
