// Stand-in for Minecraft's DedicatedServer, not the real class: the console, a command a line.
package net.minecraft.server.dedicated;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import com.hollingsworth.arsnouveau.api.util.BlockUtil;
import com.hollingsworth.arsnouveau.common.block.tile.DrygmyTile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import snownee.jade.impl.WailaRegistration;

public class DedicatedServer extends MinecraftServer {
    public DedicatedServer(PrintStream out) {
        super(out, 0L);
    }

    private static BlockPos pos(String[] args, int from) {
        return new BlockPos(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    private static <T> T byId(Registry<T> registry, String id) {
        T value = registry.get(ResourceLocation.parse(id));
        if (value == null) throw new IllegalArgumentException("unknown id " + id);
        return value;
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    /** Runs one console line; a line it cannot take is answered with what is wrong. */
    public void handleConsoleInput(String line) {
        // Runs the line at once against a fixed set of commands; the game's handleConsoleInput
        // only queues the text, with a command source, for Brigadier to run on a later server
        // tick.
        String[] args = line.trim().split("\\s+");
        ServerLevel level = overworld();
        try {
            switch (args[0]) {
                case "" -> { }
                case "setblock" -> {
                    BlockPos pos = pos(args, 1);
                    level.setBlock(pos, byId(BuiltInRegistries.BLOCK, args[4]).defaultBlockState(), Block.UPDATE_ALL);
                    if (args.length > 5 && !args[5].equals("none") && level.getBlockEntity(pos) instanceof SpawnerBlockEntity spawner) {
                        spawner.setEntityId(byId(BuiltInRegistries.ENTITY_TYPE, args[5]), level.getRandom());
                    }
                }
                case "summon" -> {
                    Entity entity = byId(BuiltInRegistries.ENTITY_TYPE, args[1]).create(level);
                    entity.moveTo(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]), 0, 0);
                    level.addFreshEntity(entity);
                }
                case "player" -> player(args);
                case "mine" -> {
                    ServerPlayer player = player(args[1]);
                    player.gameMode.startDestroyBlock(pos(args, 2));
                    for (int i = 0; i < Integer.parseInt(args[5]) && player.gameMode.isDestroyingBlock(); i++) {
                        tickServer();
                    }
                    player.gameMode.abortDestroyBlock();
                }
                case "tick" -> {
                    for (int i = 0; i < Integer.parseInt(args[1]); i++) tickServer();
                }
                case "time" -> level.setDay(args[1].equals("day"));
                case "explode" -> explode(level, pos(args, 1), Double.parseDouble(args[4]));
                case "kill" -> new ArrayList<>(level.getEntities()).forEach(e -> {
                    if (e instanceof Mob mob && mob.isAlive()) mob.die();
                });
                case "entities" -> level.getEntities().forEach(e -> {
                    if (e instanceof Mob mob) {
                        print(String.format("entity %s %.1f %.1f %.1f mainhand=%s offhand=%s data=%s", mob, mob.getX(), mob.getY(), mob.getZ(),
                                mob.getItemBySlot(EquipmentSlot.MAINHAND), mob.getItemBySlot(EquipmentSlot.OFFHAND), mob.getPersistentData()));
                    }
                });
                case "spell" -> {
                    ServerPlayer caster = player(args[1]);
                    BlockUtil.breakExtraBlock(level, pos(args, 2), caster.getMainHandItem(), caster.getUUID(), false);
                }
                case "drygmy" -> new DrygmyTile(level, pos(args, 1)).generateItems();
                case "look" -> WailaRegistration.INSTANCE.look(level, pos(args, 1)).forEach(l -> print("tooltip " + l));
                default -> print("unknown command " + args[0]);
            }
        } catch (RuntimeException e) {
            print("error " + line + ": " + e);
        }
    }

    /** player name x y z [mode] [item] [enchantment effect]: joins, or moves, a player. */
    private void player(String[] args) {
        ServerPlayer player = getPlayerList().getPlayerByName(args[1]);
        boolean joining = player == null;
        if (joining) {
            player = new ServerPlayer(overworld(), args[1]);
        }
        player.moveTo(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]), 0, 0);
        if (args.length > 5) {
            player.setGameMode(args[5]);
        }
        if (args.length > 6) {
            ItemStack stack = new ItemStack(byId(BuiltInRegistries.ITEM, args[6]));
            if (args.length > 7) {
                stack.enchant(byId(BuiltInRegistries.ENCHANTMENT_EFFECT_COMPONENT_TYPE, args[7]));
            }
            player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        }
        if (joining) {
            getPlayerList().placeNewPlayer(player);
        }
    }

    /** Every block within the radius goes into ExplosionEvent.Detonate's list; those still in it are destroyed. */
    private void explode(ServerLevel level, BlockPos center, double radius) {
        List<BlockPos> affected = new ArrayList<>();
        int r = (int) Math.ceil(radius);
        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    if (x * x + y * y + z * z <= radius * radius && !level.getBlockState(pos).isAir()) affected.add(pos);
                }
            }
        }
        level.playSound(null, center, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4.0F, 1.0F);
        // Only the block list is passed; NeoForge's Detonate also carries the entities the blast
        // reaches, and the game picks blocks by rays and blast resistance rather than a plain
        // sphere.
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, affected));
        affected.forEach(pos -> level.destroyBlock(pos, true));
    }
}
