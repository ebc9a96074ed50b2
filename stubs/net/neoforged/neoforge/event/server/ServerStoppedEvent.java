// Stand-in for NeoForge's ServerStoppedEvent, not the real class.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/** Posted once the server has stopped. */
public class ServerStoppedEvent extends Event {
}
