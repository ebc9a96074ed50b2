// Stand-in for Mojang's DataFixerUpper Codec, not the real interface: it decodes only.
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
