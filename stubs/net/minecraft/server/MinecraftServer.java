// Stand-in for Minecraft's MinecraftServer, not the real class: one level, its players and the tick loop.
package net.minecraft.server;

import java.io.PrintStream;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final PrintStream out;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    public MinecraftServer(PrintStream out, long seed) {
        this.out = out;
        overworld = new ServerLevel(this, seed);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One server tick: the level, then ServerTickEvent.Post. */
    public void tickServer() {
        tickCount++;
        overworld.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Prints a line, led by the game time it happened at. */
    public void print(String line) {
        out.println(overworld.getGameTime() + " " + line);
    }
}
