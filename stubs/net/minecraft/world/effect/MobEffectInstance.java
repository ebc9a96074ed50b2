// Stand-in for Minecraft's MobEffectInstance, not the real class.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() {
        return effect.value();
    }

    public int getDuration() {
        return duration;
    }

    public boolean isInfiniteDuration() {
        return duration == -1;
    }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() {
        return isInfiniteDuration() || --duration > 0;
    }

    @Override
    public String toString() {
        return effect.value() + " " + duration + " " + amplifier;
    }
}
