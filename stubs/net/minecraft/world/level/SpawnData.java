// Stand-in for Minecraft's SpawnData, not the real record: its CODEC reads the game's NBT form.
package net.minecraft.world.level;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentTable;

public record SpawnData(CompoundTag entityToSpawn, Optional<CustomSpawnRules> customSpawnRules,
                        Optional<EquipmentTable> equipment) {
    /** {entity:{id:...}, custom_spawn_rules:{block_light_limit, sky_light_limit}}; the entity compound is required. */
    public static final Codec<SpawnData> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<SpawnData> parse(DynamicOps<T> ops, T input) {
            if (!(input instanceof CompoundTag tag) || !tag.contains("entity", 10)) {
                return DataResult.error("No key entity in " + input);
            }
            Optional<CustomSpawnRules> rules = Optional.of(tag.getCompound("custom_spawn_rules"))
                    .filter(r -> tag.contains("custom_spawn_rules", 10))
                    .map(r -> new CustomSpawnRules(limit(r, "block_light_limit"), limit(r, "sky_light_limit")));
            // Equipment is never read, so parsed data always has none, though the game's codec
            // reads an equipment field.
            return DataResult.success(new SpawnData(tag.getCompound("entity").copy(), rules, Optional.empty()));
        }
    };

    public SpawnData() {
        this(new CompoundTag(), Optional.empty(), Optional.empty());
    }

    /** A limit is one light level or {min_inclusive, max_inclusive}; absent, any level. */
    private static int[] limit(CompoundTag rules, String key) {
        if (rules.contains(key, 99)) {
            return new int[] {rules.getInt(key), rules.getInt(key)};
        }
        CompoundTag range = rules.getCompound(key);
        return range.isEmpty() ? new int[] {0, 15} : new int[] {range.getInt("min_inclusive"), range.getInt("max_inclusive")};
    }

    public CompoundTag getEntityToSpawn() {
        return entityToSpawn;
    }

    public Optional<CustomSpawnRules> getCustomSpawnRules() {
        return customSpawnRules;
    }

    public Optional<EquipmentTable> getEquipment() {
        return equipment;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.put("entity", entityToSpawn);
        customSpawnRules.ifPresent(rules -> {
            CompoundTag limits = new CompoundTag();
            limits.put("block_light_limit", range(rules.blockLightLimit()));
            limits.put("sky_light_limit", range(rules.skyLightLimit()));
            tag.put("custom_spawn_rules", limits);
        });
        return tag;
    }

    private static CompoundTag range(int[] limit) {
        CompoundTag range = new CompoundTag();
        range.putInt("min_inclusive", limit[0]);
        range.putInt("max_inclusive", limit[1]);
        return range;
    }

    /** Light limits in place of the mob's placement rules: this world has no block light, and sky light where the sky is seen. */
    public record CustomSpawnRules(int[] blockLightLimit, int[] skyLightLimit) {
        public boolean isValidPosition(BlockPos pos, ServerLevel level) {
            // Sky light is only 15 or 0 here; in the game it spreads sideways under overhangs,
            // giving levels in between.
            int sky = level.canSeeSky(pos) ? 15 : 0;
            return blockLightLimit[0] <= 0 && sky >= skyLightLimit[0] && sky <= skyLightLimit[1];
        }
    }
}
