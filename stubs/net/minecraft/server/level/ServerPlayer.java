// Stand-in for Minecraft's ServerPlayer, not the real class.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Uses a fixed reach of 4.5 and an eye height of 1.62 in every pose, where Minecraft reads the
 * reach attribute and the pose.
 */
public class ServerPlayer extends Player {
    /** How far from the eyes a player reaches a block. */
    private static final double BLOCK_REACH = 4.5;

    private final String name;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(ServerLevel level, String name) {
        super(level);
        this.name = name;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void setGameMode(String mode) {
        gameType = mode;
    }

    @Override
    public double getEyeY() {
        return getY() + 1.62;
    }

    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        return new AABB(pos).distanceTo(getX(), getEyeY(), getZ()) < BLOCK_REACH + distance;
    }

    @Override
    public void tick() {
        super.tick();
        gameMode.tick();
    }

    @Override
    public String toString() {
        return name;
    }
}
