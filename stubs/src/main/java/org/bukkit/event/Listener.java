// Stand-in for the game server's API: not part of the plug-in.
package org.bukkit.event;

/**
 * Marks a class whose @EventHandler methods receive events
 */
public interface Listener {
}
