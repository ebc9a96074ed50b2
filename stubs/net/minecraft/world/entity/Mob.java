// Stand-in for Minecraft's Mob, not the real class: burning in daylight, spawn checks, equipment and death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

public class Mob extends LivingEntity {
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private int fireTicks;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** In daylight, under open sky and out of water. */
    protected boolean isSunBurnTick() {
        BlockPos eyes = BlockPos.containing(getX(), getEyeY(), getZ());
        return level().isDay() && level().canSeeSky(eyes) && !level().getBlockState(eyes).is(Blocks.WATER);
    }

    @Override
    public void tick() {
        super.tick();
        if (getType().burnsInSun && isSunBurnTick()) {
            if (fireTicks <= 0) {
                level().print("fire " + this);
            }
            fireTicks = 160;
        } else if (fireTicks > 0) {
            fireTicks--;
        }
    }

    /** A monster's own rule: it walks only where it is dark. */
    public boolean checkSpawnRules(Level level, MobSpawnType spawnType) {
        return getType().getCategory() != MobCategory.MONSTER || !level.isDay();
    }

    /** No block in the way, and no water unless the mob lives in it. */
    public boolean checkSpawnObstruction(Level level) {
        return level.noCollision(getBoundingBox())
                && (SpawnPlacements.getPlacementType(getType()) == SpawnPlacementTypes.IN_WATER
                || !level.getBlockState(blockPosition()).is(Blocks.WATER));
    }

    public void setDropChance(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    /** Equipment comes from loot tables, which this world does not have. */
    public void equip(EquipmentTable table) {
    }

    public void spawnAnim() {
        level().print("entity_event " + this + " 20");
    }

    /** Drops its items (equipment by its drop chance) and XP, each through its event, and leaves the level. */
    public void die() {
        List<ItemStack> drops = new ArrayList<>();
        for (Item item : getType().getDefaultLoot()) {
            drops.add(new ItemStack(item));
        }
        equipment.forEach((slot, stack) -> {
            float chance = dropChances.getOrDefault(slot, 0.085F);
            if (!stack.isEmpty() && chance > 0 && (chance > 1 || getRandom().nextFloat() < chance)) {
                drops.add(stack);
            }
        });
        level().print("dies " + this);
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this)).isCanceled() && !drops.isEmpty()) {
            level().print("drops " + this + " " + drops);
        }
        LivingExperienceDropEvent xp = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, getType().experience));
        if (!xp.isCanceled() && xp.getDroppedExperience() > 0) {
            level().print("xp " + this + " " + xp.getDroppedExperience());
        }
        remove();
    }
}
