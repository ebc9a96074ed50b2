// Stand-in for Minecraft's BlockState, not the real class: one state per block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.event.EventHooks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.isInTag(tag, block);
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean isSolid() {
        return block.solid();
    }

    public boolean requiresCorrectToolForDrops() {
        return block.needsPickaxe();
    }

    public float getDestroySpeed(Level level, BlockPos pos) {
        return block.hardness();
    }

    /**
     * The share of the block mined in one tick: the dig speed over the hardness, over 30 with a tool that can
     * harvest it and over 100 without. A cancelled BreakSpeed mines nothing.
     */
    public float getDestroyProgress(Player player, Level level, BlockPos pos) {
        float hardness = getDestroySpeed(level, pos);
        int divisor = EventHooks.doPlayerHarvestCheck(player, this, level, pos) ? 30 : 100;
        return Math.max(0, player.getDigSpeed(this, pos)) / hardness / divisor;
    }

    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) {
        return block.solid();
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
