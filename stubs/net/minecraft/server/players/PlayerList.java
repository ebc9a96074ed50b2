// Stand-in for Minecraft's PlayerList, not the real class.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;

public class PlayerList {
    /** Chunks sent around a joining player, in each direction. */
    private static final int VIEW_DISTANCE = 2;

    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.toString().equals(name)).findFirst().orElse(null);
    }

    /** Adds the player to its level and sends it the chunks around it. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addNewPlayer(player);
        int chunkX = player.blockPosition().getX() >> 4;
        int chunkZ = player.blockPosition().getZ() >> 4;
        for (int x = chunkX - VIEW_DISTANCE; x <= chunkX + VIEW_DISTANCE; x++) {
            for (int z = chunkZ - VIEW_DISTANCE; z <= chunkZ + VIEW_DISTANCE; z++) {
                LevelChunk chunk = new LevelChunk(player.serverLevel(), x, z);
                NeoForge.EVENT_BUS.post(new ChunkWatchEvent.Sent(player, chunk, player.serverLevel()));
            }
        }
    }
}
