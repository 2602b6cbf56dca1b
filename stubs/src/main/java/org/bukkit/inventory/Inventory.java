// Stand-in for the game server's API: not part of the plug-in.
package org.bukkit.inventory;

import java.util.Arrays;

/**
 * Numbered slots of items, with the title shown above them
 */
public class Inventory {
    private final String title;
    protected final ItemStack[] items;

    public Inventory(int size, String title) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public void clear() {
        Arrays.fill(items, null);
    }
}
