// Stand-in for Minecraft's Entity, not the real class.
package net.minecraft.world.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps only position, motion, passengers and persistent data, and the UUID comes from the entity
 * id instead of being random as in Minecraft.
 */
public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final int id;
    protected UUID uuid;
    private double x;
    private double y;
    private double z;
    private CompoundTag persistentData = new CompoundTag();
    private final List<Entity> passengers = new ArrayList<>();
    private boolean removed;
    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean hurtMarked;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        id = level.nextEntityId();
        uuid = UUID.nameUUIDFromBytes(("entity" + id).getBytes(StandardCharsets.UTF_8));
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public double getEyeY() {
        return y + type.getHeight() * 0.85;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        return type.getSpawnAABB(x, y, z);
    }

    /**
     * Ignores both rotations, which Minecraft sets.
     */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public RandomSource getRandom() {
        return level.random;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isSpectator() {
        return false;
    }

    public void remove() {
        removed = true;
    }

    /** The persistent data NeoForge keeps under "NeoForgeData", and the position under "Pos". */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /**
     * Reads only Pos and NeoForgeData, where Minecraft's load reads the entity's full saved data.
     */
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", 6);
        if (pos.size() == 3) {
            moveTo(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2), 0, 0);
        }
        if (tag.contains("NeoForgeData", 10)) {
            persistentData = tag.getCompound("NeoForgeData").copy();
        }
    }

    public void startRiding(Entity vehicle) {
        vehicle.passengers.add(this);
        moveTo(vehicle.x, vehicle.y + vehicle.getBbHeight(), vehicle.z, 0, 0);
    }

    public Iterable<Entity> getIndirectPassengers() {
        return passengers.stream().flatMap(Entity::getSelfAndPassengers).toList();
    }

    public Stream<Entity> getSelfAndPassengers() {
        return Stream.concat(Stream.of(this), passengers.stream().flatMap(Entity::getSelfAndPassengers));
    }

    public void tick() {
    }

    @Override
    public String toString() {
        return "#" + id + " " + type;
    }
}
