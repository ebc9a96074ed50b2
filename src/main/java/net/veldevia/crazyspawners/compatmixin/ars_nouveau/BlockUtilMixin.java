package net.veldevia.crazyspawners.compatmixin.ars_nouveau;

import com.hollingsworth.arsnouveau.api.util.BlockUtil;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.veldevia.crazyspawners.compat.ArsNouveauCompat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts Ars Nouveau's {@code BlockUtil} block-breaking helpers so that spell breaks
 * are refused where {@link ArsNouveauCompat#blockSpellBreak} says so; the helper then
 * returns {@code false}, reporting the block as not broken.
 */
@Mixin(value = BlockUtil.class, remap = false)
public abstract class BlockUtilMixin {

    /**
     * Parameter types must match breakExtraBlock's signature, which takes a ServerLevel rather
     * than a Level.
     */
    @Inject(
            method = "breakExtraBlock",
            at = @At("HEAD"), cancellable = true)
    private static void crazyspawners$keepSpawner(ServerLevel level, BlockPos pos, ItemStack mainhand,
                                                  UUID source, boolean bypassTool,
                                                  CallbackInfoReturnable<Boolean> cir) {
        // On a cancellable HEAD injection, setReturnValue ends the target immediately, so the
        // block is neither broken nor dropped.
        if (ArsNouveauCompat.blockSpellBreak(level, pos)) cir.setReturnValue(false);
    }

    @Inject(
            method = "destroyBlockSafely",
            at = @At("HEAD"), cancellable = true)
    private static void crazyspawners$keepSpawnerSafely(Level level, BlockPos pos, boolean dropBlock,
                                                        LivingEntity caster,
                                                        CallbackInfoReturnable<Boolean> cir) {
        if (ArsNouveauCompat.blockSpellBreak(level, pos)) cir.setReturnValue(false);
    }

    /**
     * The full descriptor pins the injection to the overload taking Level, BlockPos, boolean and
     * LivingEntity and returning boolean.
     */
    @Inject(
            method = "destroyBlockSafelyWithoutSound(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;ZLnet/minecraft/world/entity/LivingEntity;)Z",
            at = @At("HEAD"), cancellable = true)
    private static void crazyspawners$keepSpawnerSilently(Level level, BlockPos pos, boolean dropBlock,
                                                          LivingEntity caster,
                                                          CallbackInfoReturnable<Boolean> cir) {
        if (ArsNouveauCompat.blockSpellBreak(level, pos)) cir.setReturnValue(false);
    }
}
