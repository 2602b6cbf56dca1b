// Stand-in for the game server's API: not part of the plug-in.
package org.bukkit;

/**
 * Item types: the ones that the default config and a few kits use
 */
public enum Material {
    AIR, STONE, ARROW, BARRIER, BLACK_STAINED_GLASS_PANE, BOW, BREAD, CHEST, CLOCK, COOKED_BEEF, GOLDEN_APPLE,
    PAPER, SHIELD, STONE_SWORD, IRON_SWORD, DIAMOND_SWORD,
    IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS,
    DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS;

    /**
     * @param name A material name, in any case
     * @return The material, or null when there is none of that name
     */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
