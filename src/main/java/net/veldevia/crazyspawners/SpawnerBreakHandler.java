/*
 * Slows the breaking of blocks in the crazyspawners:spawners tag and gives survival players a
 * configured mob effect while they mine one. Each break-speed event is handled by onBreakSpeed,
 * which first adjusts speed, then on the server applies the effect from resolveEffect. When the
 * config is not loaded, the speed is left alone. fixedSpeed is public so ApotheosisCompat can
 * reuse it and scale the result.
 */
package net.veldevia.crazyspawners;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "crazyspawners")
public final class SpawnerBreakHandler {
    public static final TagKey<Block> SPAWNERS = TagKey.create(Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("crazyspawners", "spawners"));

    /**
     * The last unknown effect id that was logged, so a bad id warns once instead of on every
     * event; switching to another bad id warns again.
     */
    private static String warnedEffectId;

    private SpawnerBreakHandler() {}

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        if (!event.getState().is(SPAWNERS)) return;

        if (Config.SPEC.isLoaded()) {
            if (Config.SPAWNER_FIXED_BREAK_TIME_ENABLED.get()) {
                event.getPosition().ifPresent(pos ->
                        event.setNewSpeed(fixedSpeed(player, event.getState(), pos)));
            } else {
                // Dividing speed multiplies break time, so a multiplier of 3 makes a spawner take
                // three times as long.
                event.setNewSpeed(event.getNewSpeed() / Config.SPAWNER_BREAK_TIME_MULTIPLIER.get().floatValue());
            }
        }

        // Speed changes above run on both sides; the effect is added only on the server.
        if (player.level().isClientSide() || player.isCreative() || player.isSpectator()) return;

        Holder<MobEffect> effect = resolveEffect();
        if (effect == null) return;

        int durationTicks = Config.BREAK_EFFECT_SECONDS.get() * 20;
        int refreshBelowTicks = Math.max(durationTicks - 20, 0); // Reapply once at least a second has passed since the last application.
        MobEffectInstance current = player.getEffect(effect);
        // Infinite effects are never replaced; the config level is 1-based while the amplifier is
        // 0-based.
        if (current != null && (current.isInfiniteDuration() || current.getDuration() > refreshBelowTicks)) return;
        player.addEffect(new MobEffectInstance(effect, durationTicks, Config.BREAK_EFFECT_LEVEL.get() - 1));
    }

    /**
     * Break speed that makes a block take a config-specified number of seconds to break.
     * Without a correct tool, a separate time applies if the config requires a tool.
     */
    public static float fixedSpeed(Player player, BlockState state, BlockPos pos) {
        float hardness = state.getDestroySpeed(player.level(), pos);
        boolean rightTool = EventHooks.doPlayerHarvestCheck(player, state, player.level(), pos);
        // The seconds follow the tool requirement, but the divisor follows the actual harvest
        // check, so the wrong-tool penalty still applies.
        double seconds = rightTool || !Config.SPAWNER_FIXED_BREAK_TIME_REQUIRES_TOOL.get()
                ? Config.SPAWNER_FIXED_BREAK_TIME_SECONDS.get()
                : Config.SPAWNER_WRONG_TOOL_BREAK_TIME_SECONDS.get();
        float ticks = (float) (seconds * 20.0);
        // Break time = hardness*30/speed (right tool) or hardness*100/speed (wrong tool); solve for speed.
        int divisor = rightTool ? 30 : 100;
        // Example: hardness 5, 10 seconds is 200 ticks; right tool gives 5*30/200 = 0.75, and
        // 5*30/0.75 = 200 ticks.
        return hardness * divisor / ticks;
    }

    private static Holder<MobEffect> resolveEffect() {
        String id = Config.BREAK_EFFECT.get();
        Optional<? extends Holder<MobEffect>> holder = Optional.ofNullable(ResourceLocation.tryParse(id))
                .flatMap(BuiltInRegistries.MOB_EFFECT::getHolder);
        // Empty when the id does not parse or is not registered.
        if (holder.isEmpty()) {
            if (!id.equals(warnedEffectId)) {
                warnedEffectId = id;
                CrazySpawners.LOGGER.warn("Unknown effect '{}' in breakEffect config, no effect will be applied", id);
            }
            return null;
        }
        return holder.get();
    }
}
