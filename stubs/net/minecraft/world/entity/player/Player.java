// Stand-in for Minecraft's Player, not the real class.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.EventHooks;

/**
 * Dig speed skips the real Player's haste, fatigue, underwater and airborne modifiers; only the
 * break-speed event adjusts it.
 */
public abstract class Player extends LivingEntity {
    /** survival, creative or spectator. */
    protected String gameType = "survival";

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public boolean isCreative() {
        return gameType.equals("creative");
    }

    @Override
    public boolean isSpectator() {
        return gameType.equals("spectator");
    }

    /** The held item's speed on this block, through PlayerEvent.BreakSpeed. */
    public float getDigSpeed(BlockState state, BlockPos pos) {
        return EventHooks.getBreakSpeed(this, state, getMainHandItem().getDestroySpeed(state), pos);
    }

    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }
}
