package net.veldevia.crazyspawners.compat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.veldevia.crazyspawners.Config;
import net.veldevia.crazyspawners.SpawnerBreakHandler;
import net.veldevia.crazyspawners.SpawnerBreakProgress;

/**
 * Compatibility with Apothic Enchanting's Miner's Fervor enchantment.
 *
 * When a tool with Miner's Fervor is used on a spawner:
 *  - The break speed is recomputed and scaled by the configured speed bonus.
 *  - Starting to hit the spawner plays a blocked effect (sound + particles) and knocks the
 *    player back from the spawner, subject to a cooldown.
 * The knockback is skipped in creative or spectator modes.
 */
@EventBusSubscriber(modid = "crazyspawners")
public final class ApotheosisCompat {
    public static final String MODID = "apothic_enchanting";
    /**
     * Checked once, when the class initializes.
     */
    private static final boolean LOADED = ModList.get().isLoaded(MODID);

    private static final ResourceLocation FERVOR_EFFECT = ResourceLocation.fromNamespaceAndPath(MODID, "miners_fervor");

    /**
     * Last knockback tick per player UUID, for the knockback cooldown.
     * Entries stay until the server stops.
     */
    private static final Map<UUID, Long> LAST_PUSH = new HashMap<>();

    /** Lazily resolved Miner's Fervor enchantment effect component type. */
    private static DataComponentType<?> fervorEffect;

    private ApotheosisCompat() {}

    /**
     * Lowest priority, so this runs after SpawnerBreakHandler and its speed is the one that holds.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!LOADED || !Config.SPEC.isLoaded() || !Config.APOTH_FERVOR_NERF.get()) return;

        Player player = event.getEntity();
        BlockState state = event.getState();
        if (!state.is(SpawnerBreakHandler.SPAWNERS) || !hasFervor(player.getMainHandItem(), state)) return;

        float bonus = Config.APOTH_FERVOR_SPEED_BONUS.get().floatValue();
        // The non-fixed branch starts from the original speed because SpawnerBreakHandler has
        // already divided the new speed. Dividing that again would apply the multiplier twice.
        // Changes made by other handlers are discarded there.
        if (Config.SPAWNER_FIXED_BREAK_TIME_ENABLED.get()) {
            event.getPosition().ifPresent(pos ->
                    event.setNewSpeed(SpawnerBreakHandler.fixedSpeed(player, state, pos) * bonus));
        } else {
            // See SpawnerBreakHandler.
            event.setNewSpeed(event.getOriginalSpeed() / Config.SPAWNER_BREAK_TIME_MULTIPLIER.get().floatValue() * bonus);
        }
    }

    /** Plays the blocked effect and knocks the player back when they start hitting a spawner with a fervor tool. */
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Runs only when a click starts, not on every tick of holding it.
        if (!LOADED || event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START) return;
        // Knockback and effects are handled only on the server.
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.isCreative() || player.isSpectator() || !Config.APOTH_FERVOR_NERF.get()) return;

        BlockPos pos = event.getPos();
        var state = level.getBlockState(pos);
        if (!state.is(SpawnerBreakHandler.SPAWNERS) || !hasFervor(player.getMainHandItem(), state)) return;

        // The sound and particles play even when knockback is disabled or still on cooldown.
        playBlockedEffect(level, pos);

        double strength = Config.APOTH_FERVOR_KNOCKBACK.get();
        long now = level.getGameTime();
        Long last = LAST_PUSH.get(player.getUUID());
        // Cooldown seconds are converted to game ticks.
        long cooldown = Config.APOTH_FERVOR_KNOCKBACK_COOLDOWN_SECONDS.get() * 20L;
        // Skip when knockback is disabled or still cooling down; a game time that went backwards resets the cooldown.
        if (strength <= 0 || (last != null && now - last < cooldown && now >= last)) return;

        // The time is stored only when knockback is actually applied.
        LAST_PUSH.put(player.getUUID(), now);
        // Push the player away from the spawner's center
        player.knockback(strength, pos.getX() + 0.5 - player.getX(), pos.getZ() + 0.5 - player.getZ());
        // Marks the velocity change for syncing. The motion packet is also sent right away, so the
        // player's client moves at once.
        player.hurtMarked = true;
        player.connection.send(new ClientboundSetEntityMotionPacket(player));
    }

    private static boolean hasFervor(ItemStack stack, BlockState state) {
        // Only tools that actually speed up mining this block count.
        if (stack.isEmpty() || stack.getDestroySpeed(state) <= 1) return false;
        // The lookup is cached after it succeeds. While the enchantment type is absent, it is
        // retried on every call.
        if (fervorEffect == null) {
            fervorEffect = BuiltInRegistries.ENCHANTMENT_EFFECT_COMPONENT_TYPE.get(FERVOR_EFFECT);
            if (fervorEffect == null) return false;
        }
        return EnchantmentHelper.has(stack, fervorEffect);
    }

    /** Plays the configured sound and soul fire particles at the spawner. */
    private static void playBlockedEffect(ServerLevel level, BlockPos pos) {
        SoundEvent sound = SpawnerBreakProgress.soundFromConfig(Config.APOTH_FERVOR_BLOCKED_SOUND.get());
        if (sound != null) {
            // A null player sends the sound to everyone nearby, including the player.
            level.playSound(null, pos, sound, SoundSource.BLOCKS,
                    Config.APOTH_FERVOR_BLOCKED_SOUND_VOLUME.get().floatValue(),
                    Config.APOTH_FERVOR_BLOCKED_SOUND_PITCH.get().floatValue());
        }
        // 12 soul fire particles are spread 0.4 blocks around the spawner's center.
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                12, 0.4, 0.4, 0.4, 0.02);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Stored ticks belong to the stopped server's game time, so they must not carry into the
        // next server started in the same process.
        LAST_PUSH.clear();
    }
}
