// Stand-in for Minecraft's Level, not the real class: a flat world, solid stone below y = 64 and air above,
// its blocks, block entities, entities and time. Each thing that happens in it is printed as a line.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;

    public final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private boolean day = true;
    private Difficulty difficulty = Difficulty.NORMAL;
    protected long gameTime;
    private int lastEntityId;

    protected Level(RandomSource random) {
        this.random = random;
    }

    /** Prints one thing that happened. */
    public abstract void print(String line);

    public boolean isClientSide() {
        return false;
    }

    public RandomSource getRandom() {
        return random;
    }

    public int nextEntityId() {
        return ++lastEntityId;
    }

    public long getGameTime() {
        return gameTime;
    }

    public boolean isDay() {
        return day;
    }

    public void setDay(boolean day) {
        this.day = day;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // The game also scales this by time of day, moon phase and how long the chunk has been
        // inhabited; here only the difficulty setting counts.
        return new DifficultyInstance(difficulty);
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state
                : (pos.getY() < 64 && pos.getY() >= MIN_Y ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    /** A spawner gets its block entity; any other block leaves none. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored and success is always reported; the game returns false for an
        // unchanged state or a position outside the build height, and updates neighbours as the
        // flags ask.
        blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state.is(Blocks.SPAWNER)) {
            blockEntities.put(pos, new SpawnerBlockEntity(this, pos));
        }
        print("block " + pos + " " + state);
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        // The drop flag is ignored and nothing drops; the game's version also plays the
        // block-break level event, which this one never does.
        return !getBlockState(pos).isAir() && setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public Map<BlockPos, BlockEntity> blockEntities() {
        return blockEntities;
    }

    public boolean isLoaded(BlockPos pos) {
        // Every column counts as loaded here; only the height range is checked, while the game
        // also needs the chunk to be loaded.
        return pos.getY() >= MIN_Y && pos.getY() < MAX_Y;
    }

    public boolean shouldTickBlocksAt(BlockPos pos) {
        return isLoaded(pos);
    }

    public boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY() + 1; y < MAX_Y; y++) {
            if (getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isSolid()) return false;
        }
        return true;
    }

    /** No solid block inside the box. */
    public boolean noCollision(AABB box) {
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++) {
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                    if (getBlockState(new BlockPos(x, y, z)).isSolid()) return false;
                }
            }
        }
        return true;
    }

    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB area, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            T cast = test.tryCast(entity);
            if (cast != null && entity.isAlive() && entity.getBoundingBox().intersects(area) && predicate.test(cast)) {
                found.add(cast);
            }
        }
        return found;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public boolean hasNearbyAlivePlayer(double x, double y, double z, double range) {
        return entities.stream().anyMatch(e -> e instanceof Player p && p.isAlive() && !p.isSpectator()
                && Math.sqrt(Math.pow(p.getX() - x, 2) + Math.pow(p.getY() - y, 2) + Math.pow(p.getZ() - z, 2)) < range);
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        print(String.format("sound %s %.1f %.1f %.1f %s %.2f %.2f", sound, x, y, z, source, volume, pitch));
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        print("crack " + breakerId + " " + pos + " " + progress);
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        print("block_update " + pos);
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        print("level_event " + type + " " + pos);
    }

    /** Nothing in this world listens to game events. */
    public void gameEvent(Entity entity, Holder<GameEvent> event, BlockPos pos) {
    }
}
