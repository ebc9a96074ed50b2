// Stand-in for Minecraft's SoundEvents, not the real class: the game's sounds that this world plays.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Holds only these eight sounds, where Minecraft's SoundEvents defines many more.
 */
public final class SoundEvents {
    public static final SoundEvent ANVIL_USE = register("block.anvil.use");
    public static final SoundEvent BELL_USE = register("block.bell.use");
    public static final SoundEvent GENERIC_EXPLODE = register("entity.generic.explode");
    public static final SoundEvent GHAST_SCREAM = register("entity.ghast.scream");
    public static final SoundEvent GHAST_SHOOT = register("entity.ghast.shoot");
    public static final SoundEvent WARDEN_SONIC_CHARGE = register("entity.warden.sonic_charge");
    public static final SoundEvent WITHER_SPAWN = register("entity.wither.spawn");
    public static final SoundEvent SOUL_ESCAPE = register("particle.soul_escape");

    private SoundEvents() {}

    private static SoundEvent register(String path) {
        return BuiltInRegistries.SOUND_EVENT.register(path, new SoundEvent("minecraft:" + path));
    }
}
