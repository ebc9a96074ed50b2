// Stand-in for Minecraft's EntityType, not the real class: each type with its size, category, daylight
// burning, XP and drops.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

/**
 * Registers only six mob types plus PLAYER. Each type carries its own drop list and XP value,
 * where Minecraft takes drops from loot tables and XP from the entity.
 */
public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
    public static final EntityType<Mob> ZOMBIE = register("zombie", MobCategory.MONSTER, 0.6F, 1.95F, true, 5, "rotten_flesh");
    public static final EntityType<Mob> SKELETON = register("skeleton", MobCategory.MONSTER, 0.6F, 1.99F, true, 5, "bone", "arrow");
    public static final EntityType<Mob> SPIDER = register("spider", MobCategory.MONSTER, 1.4F, 0.9F, false, 5, "string");
    public static final EntityType<Mob> CAVE_SPIDER = register("cave_spider", MobCategory.MONSTER, 0.7F, 0.5F, false, 5, "string");
    public static final EntityType<Mob> DROWNED = register("drowned", MobCategory.MONSTER, 0.6F, 1.95F, true, 5, "rotten_flesh");
    public static final EntityType<Mob> PIG = register("pig", MobCategory.CREATURE, 0.9F, 0.9F, false, 1, "porkchop");
    public static final EntityType<Entity> PLAYER = new EntityType<>(null, MobCategory.MISC, 0.6F, 1.8F, false, 0, new String[0]);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    final boolean burnsInSun;
    final int experience;
    private final String[] drops;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, MobCategory category, float width, float height,
                       boolean burnsInSun, int experience, String[] drops) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.burnsInSun = burnsInSun;
        this.experience = experience;
        this.drops = drops;
    }

    private static EntityType<Mob> register(String id, MobCategory category, float width, float height,
                                            boolean burnsInSun, int experience, String... drops) {
        return BuiltInRegistries.ENTITY_TYPE.register(id, new EntityType<>(Mob::new, category, width, height, burnsInSun, experience, drops));
    }

    public static Optional<EntityType<?>> byString(String id) {
        return Optional.ofNullable(ResourceLocation.tryParse(id)).flatMap(BuiltInRegistries.ENTITY_TYPE::getOptional);
    }

    public static Optional<EntityType<?>> by(CompoundTag tag) {
        return byString(tag.getString("id"));
    }

    /** The entity the tag describes, with its riders under "Passengers", each passed through the callback. */
    public static Entity loadEntityRecursive(CompoundTag tag, Level level, Function<Entity, Entity> callback) {
        Entity entity = by(tag).map(type -> (Entity) type.create(level)).orElse(null);
        if (entity == null) {
            return null;
        }
        entity.load(tag);
        entity = callback.apply(entity);
        ListTag riders = tag.getList("Passengers", 10);
        for (int i = 0; entity != null && i < riders.size(); i++) {
            Entity rider = loadEntityRecursive(riders.getCompound(i), level, callback);
            if (rider != null) {
                rider.startRiding(entity);
            }
        }
        return entity;
    }

    public T create(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** The items a mob of this type drops. */
    public List<Item> getDefaultLoot() {
        // Minecraft's EntityType has no such list.
        return Stream.of(drops).map(id -> BuiltInRegistries.ITEM.get(ResourceLocation.parse(id))).toList();
    }

    /** The box the mob would fill standing at this spot. */
    public AABB getSpawnAABB(double x, double y, double z) {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T tryCast(Entity entity) {
        return entity.getType() == this ? (T) entity : null;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }
}
