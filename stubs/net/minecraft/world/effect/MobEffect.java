// Stand-in for Minecraft's MobEffect, not the real class: an effect kind, named by its registry id.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffect {
    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.MOB_EFFECT.getKey(this));
    }
}
