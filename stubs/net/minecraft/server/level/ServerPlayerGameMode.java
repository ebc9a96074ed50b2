// Stand-in for Minecraft's ServerPlayerGameMode, not the real class: a player mining a block.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private BlockPos destroyPos;
    private int destroyTicks;
    private int lastStage;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public boolean isDestroyingBlock() {
        return destroyPos != null;
    }

    /** LeftClickBlock START; a creative player breaks the block at once, a spectator mines nothing. */
    public void startDestroyBlock(BlockPos pos) {
        if (player.isSpectator() || leftClick(pos, PlayerInteractEvent.LeftClickBlock.Action.START).isCanceled()) {
            return;
        }
        if (player.isCreative()) {
            destroyBlock(pos);
            return;
        }
        destroyPos = pos;
        destroyTicks = 0;
        lastStage = -1;
    }

    /** LeftClickBlock ABORT, and the player's crack is cleared. */
    public void abortDestroyBlock() {
        if (destroyPos != null) {
            leftClick(destroyPos, PlayerInteractEvent.LeftClickBlock.Action.ABORT);
            player.level().destroyBlockProgress(player.getId(), destroyPos, -1);
            destroyPos = null;
        }
    }

    private PlayerInteractEvent.LeftClickBlock leftClick(BlockPos pos, PlayerInteractEvent.LeftClickBlock.Action action) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, action));
    }

    /** The player's own progress: the block's per-tick share times the ticks mined; at 1 the block breaks. */
    public void tick() {
        if (destroyPos == null) {
            return;
        }
        BlockState state = player.level().getBlockState(destroyPos);
        if (state.isAir()) {
            destroyPos = null;
            return;
        }
        float progress = state.getDestroyProgress(player, player.level(), destroyPos) * ++destroyTicks;
        if (progress >= 1) {
            BlockPos pos = destroyPos;
            destroyPos = null;
            player.level().destroyBlockProgress(player.getId(), pos, -1);
            destroyBlock(pos);
        } else if ((int) (progress * 10) != lastStage) {
            lastStage = (int) (progress * 10);
            player.level().destroyBlockProgress(player.getId(), destroyPos, lastStage);
        }
    }

    /** BlockEvent.BreakEvent, then the block is removed unless the event was cancelled. */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = player.level().getBlockState(pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.level(), pos, state, player)).isCanceled()) {
            return false;
        }
        return player.level().destroyBlock(pos, !player.isCreative());
    }
}
