// Stand-in for Jade's ITooltip, not the real interface.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component component);
}
