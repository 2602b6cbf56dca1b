// Stand-in for the game server's API: not part of the plug-in.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

/**
 * Slots 0-35 are storage, 36-39 armor (feet, legs, chest, head) and 40 the off-hand
 */
public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(41, "Inventory");
    }

    public ItemStack[] getStorageContents() {
        return Arrays.copyOfRange(items, 0, 36);
    }

    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(items, 36, 40);
    }

    /**
     * @param armor Feet to head; null or a shorter array empties the slots left over
     */
    public void setArmorContents(ItemStack[] armor) {
        for (int i = 0; i < 4; i++)
            items[36 + i] = armor != null && i < armor.length ? armor[i] : null;
    }

    public ItemStack getItemInOffHand() {
        return items[40] != null ? items[40] : new ItemStack(Material.AIR);
    }

    public void setItemInOffHand(ItemStack item) {
        items[40] = item;
    }

    /**
     * Puts each item into the first free storage slot; an item with no free slot is lost
     */
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            for (int i = 0; i < 36; i++) {
                if (items[i] == null || items[i].getType() == Material.AIR) {
                    items[i] = item;
                    break;
                }
            }
        }
    }
}
