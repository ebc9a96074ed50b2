/*
 * Fills empty spawners when a player in survival or adventure mode starts a left-click on them
 * server-side, if the config allows it. The handler runs at highest priority and looks up the
 * block and its spawner before rolling a random type from the entity tag. A spawner counts as
 * empty only with no spawn potentials and no registered entity id. An empty or unknown tag leaves
 * the spawner as it is and logs one warning.
 */
package net.veldevia.crazyspawners;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BaseSpawner;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Fills empty spawners when a player hits them: a random mob type from
 * {@link #EMPTY_SPAWNER_MOBS} is set as the spawner's entity.
 */
@EventBusSubscriber(modid = "crazyspawners")
public final class SpawnerEmptyFill {
    /** Tag of entity types rolled for empty spawners. */
    public static final TagKey<EntityType<?>> EMPTY_SPAWNER_MOBS = TagKey.create(
            Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("crazyspawners", "empty_spawner_mobs"));

    /**
     * Shared by all levels; once set it is never reset here, so the empty-tag warning appears only
     * once per run.
     */
    private static boolean warnedEmptyTag;

    private SpawnerEmptyFill() {
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START) {
            return; // only the start of a click is handled
        }
        // Client levels, non-server players and creative or spectator players leave before any
        // block lookup.
        if (!Config.EMPTY_SPAWNER_FILL_ENABLED.get()
                || !(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof ServerPlayer player)
                || player.isCreative()
                || player.isSpectator()) {
            return;
        }

        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        // Spawners that already hold a valid mob are skipped, so a spawner is filled again only if
        // it becomes empty.
        if (!state.is(SpawnerBreakHandler.SPAWNERS)
                || !(level.getBlockEntity(pos) instanceof SpawnerBlockEntity spawnerBlock)
                || !isEmpty(spawnerBlock.getSpawner())) {
            return;
        }

        // Picks a random entity type from the tag.
        Optional<Holder<EntityType<?>>> mob = BuiltInRegistries.ENTITY_TYPE
                .getTag(EMPTY_SPAWNER_MOBS)
                .flatMap(tag -> tag.getRandomElement(level.random));
        // Empty both when the registry has no such tag and when the tag has no entries.
        if (mob.isEmpty()) {
            if (!warnedEmptyTag) {
                warnedEmptyTag = true;
                CrazySpawners.LOGGER.warn("Entity type tag {} is empty, empty spawners will stay empty",
                        EMPTY_SPAWNER_MOBS.location());
            }
            return;
        }

        // The block state does not change, so the same state is passed twice; the update only
        // resends the spawner's new entity to clients.
        spawnerBlock.setEntityId(mob.get().value(), level.random);
        // Push the change to clients.
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
    }

    /** Empty = no spawn potentials and no valid entity id in the spawn data. */
    public static boolean isEmpty(BaseSpawner spawner) {
        // Missing keys read as empty values, so a save without SpawnData yields an empty compound
        // and an empty id string.
        CompoundTag data = spawner.save(new CompoundTag());
        if (!data.getList("SpawnPotentials", Tag.TAG_COMPOUND).isEmpty()) {
            return false;
        }
        String id = data.getCompound("SpawnData").getCompound("entity").getString("id");
        // An id such as "minecraft:zombie" resolves, so the spawner is not empty; an id that is
        // not registered counts as empty.
        return id.isEmpty() || EntityType.byString(id).isEmpty();
    }
}
