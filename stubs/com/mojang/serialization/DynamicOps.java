// Stand-in for Mojang's DataFixerUpper DynamicOps, not the real interface: it only names the data format.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
