// Stand-in for Minecraft's Block, not the real class: its hardness, whether it is solid, whether it needs a pickaxe.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;

    final float hardness;
    final boolean solid;
    final boolean needsPickaxe;
    private final BlockState state = new BlockState(this);

    public Block(float hardness, boolean solid, boolean needsPickaxe) {
        this.hardness = hardness;
        this.solid = solid;
        this.needsPickaxe = needsPickaxe;
    }

    public float hardness() {
        return hardness;
    }

    public boolean solid() {
        return solid;
    }

    public boolean needsPickaxe() {
        return needsPickaxe;
    }

    public BlockState defaultBlockState() {
        return state;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(this));
    }
}
