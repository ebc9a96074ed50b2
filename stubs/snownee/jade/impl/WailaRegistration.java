// Stand-in for Jade itself, not its real code: it holds the providers that plugins register, and builds the
// tooltip of a block as Jade would show it: the server data first, then the block's components.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Unlike Jade, providers here run in registration order, not by priority.
 */
public final class WailaRegistration implements IWailaCommonRegistration, IWailaClientRegistration {
    public static final WailaRegistration INSTANCE = new WailaRegistration();

    private final Map<IServerDataProvider<BlockAccessor>, Class<? extends BlockEntity>> dataProviders = new LinkedHashMap<>();
    private final Map<IBlockComponentProvider, Class<? extends Block>> components = new LinkedHashMap<>();

    public void load(IWailaPlugin plugin) {
        plugin.register(this);
        plugin.registerClient(this);
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> blockEntityClass) {
        dataProviders.put(provider, blockEntityClass);
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        components.put(provider, blockClass);
    }

    /** The tooltip lines of the block at pos, each in English. */
    public List<String> look(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        CompoundTag serverData = new CompoundTag();
        BlockAccessor accessor = new BlockAccessor() {
            public BlockState getBlockState() {
                return state;
            }

            public BlockEntity getBlockEntity() {
                return blockEntity;
            }

            public CompoundTag getServerData() {
                return serverData;
            }
        };
        // Server data is filled in this same call, with no server-to-client packet as in Jade.
        dataProviders.forEach((provider, type) -> {
            if (type.isInstance(blockEntity)) provider.appendServerData(serverData, accessor);
        });
        List<String> lines = new ArrayList<>();
        components.forEach((provider, type) -> {
            // Unlike Jade, no provider is skipped for being disabled in config; each one gets an
            // empty config.
            if (type.isInstance(state.getBlock())) provider.appendTooltip(c -> lines.add(c.getString()), accessor, new IPluginConfig() {});
        });
        return lines;
    }
}
