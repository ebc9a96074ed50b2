// Stand-in for Minecraft's Item, not the real class: a pickaxe has its tier's speed, anything else none.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    private final float pickaxeSpeed;

    public Item(float pickaxeSpeed) {
        this.pickaxeSpeed = pickaxeSpeed;
    }

    float pickaxeSpeed() {
        return pickaxeSpeed;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }
}
