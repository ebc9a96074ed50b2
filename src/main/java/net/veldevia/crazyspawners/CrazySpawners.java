/*
 * Mod entry point: on construction it registers the server config spec and exposes the shared mod
 * ID and logger.
 */
package net.veldevia.crazyspawners;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(CrazySpawners.MODID)
public class CrazySpawners {

    public static final String MODID = "crazyspawners";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CrazySpawners(IEventBus modEventBus, ModContainer modContainer) {
        // Server configs load with each world rather than at game startup.
        modContainer.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
    }
}
