// Stand-in for Minecraft's BuiltInRegistries, not the real class.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>();
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>();
    public static final Registry<DataComponentType<?>> ENCHANTMENT_EFFECT_COMPONENT_TYPE = new Registry<>();

    static {
        for (String effect : new String[] {"speed", "slowness", "haste", "mining_fatigue", "strength", "weakness", "blindness", "darkness"}) {
            // Bare effects, without the category and colour the game's MobEffect is built with.
            MOB_EFFECT.register(effect, new MobEffect());
        }
        for (String component : new String[] {"efficiency", "damage", "knockback"}) {
            ENCHANTMENT_EFFECT_COMPONENT_TYPE.register(component, new DataComponentType<>());
        }
        // Registered by Apothic Enchanting, which this world has installed.
        ENCHANTMENT_EFFECT_COMPONENT_TYPE.register("apothic_enchanting:miners_fervor", new DataComponentType<>());
        bootstrap();
    }

    private BuiltInRegistries() {}

    /** Fills the registries from the classes that hold the game's blocks, items, entity types and sounds. */
    public static void bootstrap() {
        Blocks.AIR.toString();
        Items.AIR.toString();
        EntityType.ZOMBIE.toString();
        SoundEvents.GHAST_SHOOT.toString();
    }
}
