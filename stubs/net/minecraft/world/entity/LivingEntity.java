// Stand-in for Minecraft's LivingEntity, not the real class.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * addEffect always replaces and returns true; Minecraft can refuse an effect or keep a stronger
 * one.
 */
public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    protected final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect.value());
    }

    public boolean addEffect(MobEffectInstance instance) {
        effects.put(instance.getEffect(), instance);
        level().print("effect " + this + " " + instance);
        return true;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    /** Pushed away from the direction (x, z): half the old motion, less the push, and up from the ground. */
    public void knockback(double strength, double x, double z) {
        // Ignores knockback resistance and always lifts; Minecraft lifts only on the ground.
        double length = Math.sqrt(x * x + z * z);
        if (strength <= 0 || length < 1.0E-5) {
            return;
        }
        Vec3 old = getDeltaMovement();
        setDeltaMovement(new Vec3(old.x() / 2 - x / length * strength, Math.min(0.4, old.y() / 2 + strength),
                old.z() / 2 - z / length * strength));
        level().print("push " + this + " " + getDeltaMovement());
    }

    @Override
    public void tick() {
        effects.values().removeIf(effect -> !effect.tick());
    }
}
