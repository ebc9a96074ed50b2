/*
 * Runs after Mob.isSunBurnTick and replaces a true result with false when
 * SpawnerMobs.ignoresSunBurn accepts the mob, so those mobs don't catch fire in daylight.
 */
package net.veldevia.crazyspawners.mixin;

import net.minecraft.world.entity.Mob;
import net.veldevia.crazyspawners.SpawnerMobs;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Ignores sky-light burning for mobs that {@link SpawnerMobs#ignoresSunBurn} marks.
 */
@Mixin(Mob.class)
public abstract class MobMixin {

    @Inject(method = "isSunBurnTick", at = @At("RETURN"), cancellable = true)
    private void crazyspawners$ignoreSunForSpawnerMobs(CallbackInfoReturnable<Boolean> cir) {
        // The double cast is needed because the mixin class isn't a Mob subtype at compile time.
        // Checking the vanilla result first skips the lookup when there's no burn.
        if (cir.getReturnValueZ() && SpawnerMobs.ignoresSunBurn((Mob) (Object) this)) {
            cir.setReturnValue(false);
        }
    }
}
