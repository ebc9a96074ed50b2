/*
 * Turns a spawner's saved break progress and its spawned-mob count into tooltip lines. The server
 * hook packs the values into one nested compound, and the client hook reads the same keys back, so
 * the two key sets must stay in step. When the config limit is zero or lower, the loot keys are
 * left out entirely.
 */
package net.veldevia.crazyspawners.compat.jade;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.veldevia.crazyspawners.Config;
import net.veldevia.crazyspawners.SpawnerBreakHandler;
import net.veldevia.crazyspawners.SpawnerBreakProgress;
import net.veldevia.crazyspawners.SpawnerMobs;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Jade integration: shows the mining progress and remaining loot allotments on the
 * tooltip. The values are read from the spawner block entity's persistent data on the
 * server, sent as server data and rendered from {@link #appendTooltip}.
 */
public enum SpawnerJadeProvider
        implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {

    /**
     * The single instance is registered as both data provider and component, so both roles report
     * the same UID.
     */
    INSTANCE;

    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("crazyspawners", "spawner");

    /**
     * Groups every value under one key of Jade's shared server-data tag.
     */
    private static final String DATA = "crazyspawners";
    private static final String PROGRESS = "progress";
    private static final String LOOT_LEFT = "loot_left";
    private static final String LOOT_LIMIT = "loot_limit";

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        // Writes nothing when the config is unloaded or the block isn't a tagged spawner, so the
        // client then finds no compound and shows no lines.
        if (!Config.SPEC.isLoaded() || !accessor.getBlockState().is(SpawnerBreakHandler.SPAWNERS)) return;
        if (!(accessor.getBlockEntity() instanceof SpawnerBlockEntity spawner)) return;
        CompoundTag saved = spawner.getPersistentData();
        CompoundTag out = new CompoundTag();
        // A missing key reads as 0, so a spawner that was never mined sends 0 and gets no progress
        // line.
        out.putFloat(PROGRESS, saved.getFloat(SpawnerBreakProgress.PROGRESS_KEY));
        int limit = Config.SPAWNER_LOOT_LIMIT.get();
        if (limit > 0) {
            // Clamped at zero: with a limit of 10 and 13 mobs spawned, this sends 0 rather than
            // -3.
            out.putInt(LOOT_LEFT, Math.max(0,
                    limit - saved.getInt(SpawnerMobs.SPAWNED_COUNT_KEY)));
            out.putInt(LOOT_LIMIT, limit);
        }
        data.put(DATA, out);
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        if (!accessor.getBlockState().is(SpawnerBreakHandler.SPAWNERS)) return;
        // getCompound gives an empty tag when the key is absent, so the isEmpty check covers both
        // "no server data" and "server wrote nothing".
        CompoundTag data = accessor.getServerData().getCompound(DATA);
        if (data.isEmpty()) return;

        float progress = data.getFloat(PROGRESS);
        // Progress 0.374 becomes Math.round(37.4) = 37, shown as "37%".
        if (progress > 0f) {
            tooltip.add(Component.translatable("jade.crazyspawners.progress",
                    value(Math.round(progress * 100f) + "%", ChatFormatting.YELLOW)));
        }
        // LOOT_LEFT is only present when the server saw a positive limit, and LOOT_LIMIT is always
        // written with it.
        if (data.contains(LOOT_LEFT)) {
            int left = data.getInt(LOOT_LEFT);
            // Three of ten left shows "3/10" in green, and an exhausted spawner shows "0/10" in
            // gray.
            tooltip.add(Component.translatable("jade.crazyspawners.loot",
                    value(left + "/" + data.getInt(LOOT_LIMIT),
                            left > 0 ? ChatFormatting.GREEN : ChatFormatting.GRAY)));
        }
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    private static Component value(String text, ChatFormatting color) {
        return Component.literal(text).withStyle(color);
    }
}
