// Stand-in for the game server's API: not part of the plug-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int rawSlot;
    private final ItemStack currentItem;

    /**
     * @param rawSlot     The slot, counted on past the open inventory into the clicker's storage
     * @param currentItem The item in that slot, or null
     */
    public InventoryClickEvent(Inventory view, HumanEntity whoClicked, int rawSlot, ItemStack currentItem) {
        super(view, whoClicked);
        this.rawSlot = rawSlot;
        this.currentItem = currentItem;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }
}
