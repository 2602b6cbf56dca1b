// Stand-in for the game server's API: not part of the plug-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

/**
 * Someone acting on an open inventory; a cancelled event leaves the items where they are
 */
public class InventoryInteractEvent {
    private final Inventory view;
    private final HumanEntity whoClicked;
    private boolean cancelled;

    public InventoryInteractEvent(Inventory view, HumanEntity whoClicked) {
        this.view = view;
        this.whoClicked = whoClicked;
    }

    public Inventory getView() {
        return view;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
