// Stand-in for Mojang's DataFixerUpper Either, not the real class.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Function;

public final class Either<L, R> {
    private final L left;
    private final R right;

    private Either(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(value, null);
    }

    public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) {
        // Picks by null, so left(null) runs r, unlike Mojang's Either.
        return left != null ? l.apply(left) : r.apply(right);
    }

    public Optional<L> left() {
        return Optional.ofNullable(left);
    }
}
