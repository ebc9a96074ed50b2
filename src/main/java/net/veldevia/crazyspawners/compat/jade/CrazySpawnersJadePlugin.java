/*
 * Registers Jade hooks for spawner tooltips, with one shared provider instance doing both jobs: on
 * the server it collects data from the spawner block entity, and on the client it renders that
 * data.
 */
package net.veldevia.crazyspawners.compat.jade;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/** Jade tooltip integration. */
@WailaPlugin
public class CrazySpawnersJadePlugin implements IWailaPlugin {

    @Override
    public void register(IWailaCommonRegistration registration) {
        // Server data is read from the spawner's block entity.
        registration.registerBlockDataProvider(SpawnerJadeProvider.INSTANCE, SpawnerBlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Registered for every block, so the tooltip hook runs for any block;
        // SpawnerJadeProvider.appendTooltip itself returns early unless the block is in the
        // spawner tag.
        registration.registerBlockComponent(SpawnerJadeProvider.INSTANCE, Block.class);
    }
}
