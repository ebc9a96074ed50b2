// Stand-in for Minecraft's Mth, not the real class.
package net.minecraft.util;

/**
 * Only three of Minecraft's Mth helpers.
 */
public final class Mth {
    private Mth() {}

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }
}
