// Stand-in for Minecraft's RandomSource, not the real interface.
package net.minecraft.util;

import java.util.Random;

/**
 * Declares only three draws, far fewer than Minecraft's RandomSource.
 */
public interface RandomSource {
    int nextInt(int bound);

    double nextDouble();

    float nextFloat();

    default int nextIntBetweenInclusive(int min, int max) {
        return nextInt(max - min + 1) + min;
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            public double nextDouble() {
                return random.nextDouble();
            }

            public float nextFloat() {
                return random.nextFloat();
            }
        };
    }
}
