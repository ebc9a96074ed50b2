// Stand-in for Minecraft's LevelChunk, not the real class: a 16 x 16 column of the level.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public record LevelChunk(Level level, int x, int z) {
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> inChunk = new LinkedHashMap<>();
        level.blockEntities().forEach((pos, blockEntity) -> {
            if (pos.getX() >> 4 == x && pos.getZ() >> 4 == z) inChunk.put(pos, blockEntity);
        });
        return inChunk;
    }
}
