// Stand-in for Minecraft's GameEvent, not the real class.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public record GameEvent(String name) {
    private static final GameEvent PLACE = new GameEvent("entity_place");
    public static final Holder<GameEvent> ENTITY_PLACE = () -> PLACE;
}
