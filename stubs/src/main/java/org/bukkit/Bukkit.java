// Stand-in for the game server's API: not part of the plug-in.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server's static entry point: online players, events and the scheduler
 */
public final class Bukkit {
    static final Map<String, Player> players = new HashMap<>();
    static PluginManager pluginManager = new PluginManager();
    static BukkitScheduler scheduler = new BukkitScheduler();

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * @param name The player's name, in any case
     * @return The online player of that name, or null
     */
    public static Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }
}
