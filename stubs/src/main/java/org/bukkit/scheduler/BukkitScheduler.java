// Stand-in for the game server's API: not part of the plug-in.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs tasks once server time, counted in ticks (20 to a second), reaches them
 */
public class BukkitScheduler {
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long currentTick;

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.put(task, currentTick + delay);
    }

    /**
     * Lets ticks pass, running each task in the tick it falls due
     */
    public void tick(long ticks) {
        for (long end = currentTick + ticks; currentTick < end;) {
            currentTick++;
            List<Runnable> due = new ArrayList<>();
            tasks.entrySet().removeIf(task -> task.getValue() <= currentTick && due.add(task.getKey()));
            due.forEach(Runnable::run);
        }
    }
}
