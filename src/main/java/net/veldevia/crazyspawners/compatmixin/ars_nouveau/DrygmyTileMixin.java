package net.veldevia.crazyspawners.compatmixin.ars_nouveau;

import com.hollingsworth.arsnouveau.common.block.tile.DrygmyTile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.veldevia.crazyspawners.compat.ArsNouveauCompat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Leaves mobs that drop nothing out of the entities Ars Nouveau's Drygmy makes loot from, where
 * {@link ArsNouveauCompat#drygmyIgnoresNoDropMobs} says so.
 */
@Mixin(value = DrygmyTile.class, remap = false)
public abstract class DrygmyTileMixin {

    /**
     * Runs at RETURN and hands back a filtered copy, so the Drygmy's own list is never changed. The
     * target is Ars Nouveau code, so its names are not remapped.
     */
    @Inject(method = "getNearbyEntities", at = @At("RETURN"), cancellable = true)
    private void crazyspawners$skipNoDropMobs(CallbackInfoReturnable<List<LivingEntity>> cir) {
        if (ArsNouveauCompat.drygmyIgnoresNoDropMobs()) {
            List<LivingEntity> entities = new ArrayList<>(cir.getReturnValue());
            entities.removeIf(ArsNouveauCompat::hasNoDrops);
            cir.setReturnValue(entities);
        }
    }
}
