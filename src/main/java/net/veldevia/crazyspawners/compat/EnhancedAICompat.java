package net.veldevia.crazyspawners.compat;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.veldevia.crazyspawners.Config;
import net.veldevia.crazyspawners.SpawnerMobs;

/**
 * Enhanced AI ({@code enhancedai}) support: rolls the miner label for spawner
 * mobs and optionally gives labelled miners a configured tool.
 *
 * The label is stored under {@code enhancedai.miner_mobs.miner} in the mob's
 * persistent data.
 */
@EventBusSubscriber(modid = "crazyspawners")
public final class EnhancedAICompat {
    /**
     * Checked once at class load.
     */
    private static final boolean LOADED = ModList.get().isLoaded("enhancedai");

    // note: cannot be renamed without an upgrade migration, since it's a NBT key
    private static final String TOOL_GIVEN_KEY = "crazyspawners:miner_tool_given";

    private EnhancedAICompat() {
    }

    /**
     * Roll (and persist) the miner label for one mob, unless it already has
     * one. Does nothing when enhancedai is absent or the chance is negative.
     */
    public static void rollMiner(final Mob mob) {
        final double chance = Config.ENHANCED_AI_MINER_CHANCE.get();
        // A chance of 0 still writes a false label, which then stops any later roll.
        if (!LOADED || chance < 0.0D) {
            return;
        }

        final CompoundTag minerData = minerData(mob);
        // An existing label, whoever wrote it, is kept; stored once, the roll never repeats for
        // this mob.
        if (!minerData.contains("miner")) {
            minerData.putBoolean("miner", mob.getRandom().nextDouble() < chance);
        }
    }

    /*
     * Gives a spawner-born miner the configured tool once, in the off hand
     * unless its miner data says otherwise.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntityJoinLevel(final EntityJoinLevelEvent event) {
        if (!LOADED || event.getLevel().isClientSide() || !(event.getEntity() instanceof final Mob mob)) {
            return;
        }

        if (!Config.ENHANCED_AI_MINER_FORCE_TOOL.get() || !SpawnerMobs.isFromSpawner(mob)) {
            return;
        }

        final CompoundTag data = mob.getPersistentData();
        // Checked before the label so an equipped miner is never reconsidered.
        if (data.getBoolean(TOOL_GIVEN_KEY)) {
            return;
        }

        if (!minerData(mob).getBoolean("miner")) {
            return;
        }

        final Item tool = configuredTool(mob.getRandom());
        // Because nothing is marked, the grant is retried on the mob's next join, for example
        // after a chunk reload.
        if (tool == null) {
            // No valid tool configured: leave the mob untouched and unmarked.
            return;
        }

        // Only replace an empty slot or a stone pickaxe.
        final boolean offhand = !minerData(mob).contains("offhand") || minerData(mob).getBoolean("offhand");
        final EquipmentSlot slot = offhand ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND;
        final ItemStack current = mob.getItemBySlot(slot);
        // An occupied slot with any other item also leaves the mob unmarked, so it is retried on
        // later joins.
        if (!current.isEmpty() && !current.is(Items.STONE_PICKAXE)) {
            return;
        }

        mob.setItemSlot(slot, new ItemStack(tool));
        // Never drop the granted tool.
        mob.setDropChance(slot, -1.0F);
        // Mark so the tool is only given once.
        data.putBoolean(TOOL_GIVEN_KEY, true);
    }

    private static Item configuredTool(final RandomSource random) {
        final String value = Config.ENHANCED_AI_MINER_TOOL.get();
        // A leading '#' names an item tag, and a random member is picked on every call; otherwise
        // it is a single item id.
        final boolean isTag = value.startsWith("#");
        // An unparsable id yields no tool.
        final ResourceLocation id = ResourceLocation.tryParse(isTag ? value.substring(1) : value);
        if (id == null) {
            return null;
        }

        if (isTag) {
            // A missing or empty tag yields no tool.
            return BuiltInRegistries.ITEM.getTag(TagKey.create(Registries.ITEM, id))
                    .flatMap(set -> set.getRandomElement(random))
                    .map(Holder::value)
                    // air is not a tool
                    .filter(item -> item != Items.AIR)
                    .orElse(null);
        }
        // Unknown ids and air yield no tool.
        return BuiltInRegistries.ITEM.getOptional(id).filter(item -> item != Items.AIR).orElse(null);
    }

    /**
     * The {@code enhancedai.miner_mobs} compound of the mob's persistent data,
     * created and attached if missing.
     */
    private static CompoundTag minerData(final Mob mob) {
        // Even a read through here writes the empty compounds into the mob's persistent data.
        return child(child(mob.getPersistentData(), "enhancedai"), "miner_mobs");
    }

    private static CompoundTag child(final CompoundTag parent, final String key) {
        // An absent key gives a fresh empty compound; putting it back makes writes to it persist
        // in the parent.
        final CompoundTag tag = parent.getCompound(key);
        parent.put(key, tag);
        return tag;
    }
}
