// Stand-in for Minecraft's DifficultyInstance, not the real class.
package net.minecraft.world;

public record DifficultyInstance(Difficulty getDifficulty) {
}
