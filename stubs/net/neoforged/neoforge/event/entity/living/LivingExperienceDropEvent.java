// Stand-in for NeoForge's LivingExperienceDropEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Unlike NeoForge, the stub keeps no attacking player and no getOriginalExperience().
 */
public class LivingExperienceDropEvent extends Event implements ICancellableEvent {
    private final LivingEntity entity;
    private int droppedExperience;

    public LivingExperienceDropEvent(LivingEntity entity, int originalExperience) {
        this.entity = entity;
        droppedExperience = originalExperience;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public int getDroppedExperience() {
        return droppedExperience;
    }

    public void setDroppedExperience(int droppedExperience) {
        this.droppedExperience = droppedExperience;
    }
}
