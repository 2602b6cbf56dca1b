// Stand-in for the game server's API: not part of the plug-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends InventoryInteractEvent {
    public InventoryDragEvent(Inventory view, HumanEntity whoClicked) {
        super(view, whoClicked);
    }
}
