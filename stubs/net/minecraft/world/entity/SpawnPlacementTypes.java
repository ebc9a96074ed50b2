// Stand-in for Minecraft's SpawnPlacementTypes, not the real class.
package net.minecraft.world.entity;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;

public interface SpawnPlacementTypes {
    /** Ground under the mob. */
    SpawnPlacementType ON_GROUND = (level, pos, type) ->
            level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    /** Water where the mob stands. */
    SpawnPlacementType IN_WATER = (level, pos, type) -> level.getBlockState(pos).is(Blocks.WATER);
}
