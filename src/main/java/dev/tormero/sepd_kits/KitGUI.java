package dev.tormero.sepd_kits;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KitGUI implements Listener {
    private static final int GUI_SIZE = 27; // Custom GUI size with minimal bottom row

    // Map to track which page each player is currently viewing
    private static final Map<UUID, Integer> playerPages = new HashMap<>();

    /**
     * Opens the kit selection menu for a player at the specified page
     * Kits the player lacks permission for are shown with the no-permission item
     * 
     * @param player The player to open the menu for
     * @param page   The page number to display (zero-indexed)
     */
    public static void openKitMenu(Player player, int page) {
        FileConfiguration config = Sepd_Kits.instance.getConfig();
        String title = ChatColor.translateAlternateColorCodes('&',
                config.getString("gui.title", "&2Select a Kit"));

        // Get all kit names and calculate total pages
        List<String> kitNames = new ArrayList<>(Sepd_Kits.instance.kits.keySet());
        int totalPages = (int) Math.ceil((double) kitNames.size() / 18);

        // Ensure page is within valid range
        page = Math.max(0, Math.min(page, totalPages - 1));
        playerPages.put(player.getUniqueId(), page);

        // Create inventory with our custom size
        Inventory gui = Bukkit.createInventory(null, GUI_SIZE, title);

        // Create decorative bottom row items
        Material decoMat = Material.valueOf(config.getString("gui.decorative.material", "BLACK_STAINED_GLASS_PANE"));
        String decoName = ChatColor.translateAlternateColorCodes('&',
                config.getString("gui.decorative.name", " "));
        ItemStack deco = createItem(decoMat, decoName);

        // Fill bottom row with decorative items (except pagination slots)
        for (int i = 19; i <= 25; i++) {
            gui.setItem(i, deco);
        }

        // Add pagination buttons if we have multiple pages
        if (page > 0) {
            gui.setItem(18, getConfiguredItem("gui.items.previous-page", Map.of()));
        }
        if (page < totalPages - 1) {
            gui.setItem(26, getConfiguredItem("gui.items.next-page", Map.of()));
        }

        // Add page indicator in the center of bottom row
        gui.setItem(22, getConfiguredItem("gui.items.page-indicator",
                Map.of("%page%", String.valueOf(page + 1))));

        // Calculate which kits to display on current page
        int start = page * 18;
        int end = Math.min(start + 18, kitNames.size());

        // Add kit items to the main area (slots 0-17)
        for (int i = start; i < end; i++) {
            String kitName = kitNames.get(i);
            Sepd_Kits.Kit kit = Sepd_Kits.instance.kits.get(kitName);
            if (kit == null)
                continue;

            // Check if player has permission to use this kit (if permission is required)
            boolean hasPermission = !kit.permissionRequired ||
                    player.hasPermission("sepd_kits.kits." + kitName);

            // Check if kit is on cooldown
            long cooldownLeft = getCooldownLeft(player, kitName);
            boolean onCooldown = cooldownLeft > 0;

            // Create appropriate item based on kit status
            Map<String, String> replacements = new HashMap<>();
            replacements.put("%kitname%", kitName);
            replacements.put("%seconds%", String.valueOf(cooldownLeft));

            ItemStack displayItem;
            if (!hasPermission) {
                displayItem = getConfiguredItem("gui.items.no-permission", replacements);
            } else if (onCooldown) {
                displayItem = getConfiguredItem("gui.items.cooldown", replacements);
            } else {
                displayItem = getConfiguredItem("gui.items.kit-item", replacements);
            }

            // Add item to the appropriate slot
            gui.setItem(i - start, displayItem);
        }

        // Open the inventory for the player
        player.openInventory(gui);
    }

    /**
     * Handles inventory click events for the kit menu
     * 
     * @param e The inventory click event
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        FileConfiguration config = Sepd_Kits.instance.getConfig();
        // Check if this is our kit menu
        if (!e.getView().getTitle().equals(
                ChatColor.translateAlternateColorCodes('&', config.getString("gui.title")))) {
            return;
        }

        // Cancel event to prevent item movement
        e.setCancelled(true);

        // Ensure the clicker is a player
        HumanEntity clicker = e.getWhoClicked();
        if (!(clicker instanceof Player player))
            return;

        ItemStack clicked = e.getCurrentItem();
        if (clicked == null || !clicked.hasItemMeta() || clicked.getType() == Material.AIR) {
            return;
        }

        int slot = e.getRawSlot();

        // Handle pagination buttons
        if (slot == 18) { // Previous page button
            openKitMenu(player, getCurrentPage(player) - 1);
            return;
        } else if (slot == 26) { // Next page button
            openKitMenu(player, getCurrentPage(player) + 1);
            return;
        }

        // Get kit name from clicked item
        String name = ChatColor.stripColor(clicked.getItemMeta().getDisplayName());

        // Get kit data
        Sepd_Kits.Kit kit = Sepd_Kits.instance.kits.get(name.toLowerCase());
        if (kit == null)
            return;

        // Check permission if required
        if (kit.permissionRequired && !player.hasPermission("sepd_kits.kits." + name.toLowerCase())) {
            player.sendMessage(Sepd_Kits.instance.replacePlaceholders(
                    config.getString("messages.no-permission"), "%kitname%", name));
            return;
        }

        // Check cooldown
        long cooldownLeft = getCooldownLeft(player, name.toLowerCase());

        if (cooldownLeft > 0) {
            player.sendMessage(Sepd_Kits.instance.replacePlaceholders(
                    config.getString("messages.on-cooldown"), "%seconds%",
                    String.valueOf(cooldownLeft), "%kitname%", name));
            return;
        }

        // Check if player has enough inventory space (if not clearing inventory)
        if (!kit.clearBeforeGiving && !Sepd_Kits.instance.hasEnoughSpace(player, kit)) {
            player.sendMessage(Sepd_Kits.instance.replacePlaceholders(
                    config.getString("messages.not-enough-space"), "%kitname%", name));
            return;
        }

        // Give the kit and set cooldown
        Sepd_Kits.instance.giveKit(player, kit);
        setCooldown(player, name.toLowerCase(), kit.cooldown);
        player.closeInventory();
    }

    /**
     * Prevents inventory drag events in our GUI
     * 
     * @param e The inventory drag event
     */
    @EventHandler
    public void onInventoryDrag(InventoryDragEvent e) {
        FileConfiguration config = Sepd_Kits.instance.getConfig();
        if (e.getView().getTitle().equals(
                ChatColor.translateAlternateColorCodes('&',
                        config.getString("gui.title")))) {
            e.setCancelled(true);
        }
    }

    /**
     * Gets the current page a player is viewing
     * 
     * @param player The player to check
     * @return The current page number (zero-indexed)
     */
    private static int getCurrentPage(Player player) {
        return playerPages.getOrDefault(player.getUniqueId(), 0);
    }

    /**
     * Creates an item with the given material, name and optional lore
     * 
     * @param mat  The material type
     * @param name The display name
     * @param lore Optional list of lore lines
     * @return The created ItemStack
     */
    private static ItemStack createItem(Material mat, String name, List<String> lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            if (lore != null) {
                meta.setLore(lore);
            }
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Creates an item with the given material and name
     * 
     * @param mat  The material type
     * @param name The display name
     * @return The created ItemStack
     */
    private static ItemStack createItem(Material mat, String name) {
        return createItem(mat, name, null);
    }

    /**
     * Creates an item from the configuration with placeholders replaced
     * 
     * @param path         The config path for the item
     * @param replacements Map of placeholders to replacement values
     * @return The configured ItemStack
     */
    private static ItemStack getConfiguredItem(String path, Map<String, String> replacements) {
        FileConfiguration config = Sepd_Kits.instance.getConfig();
        Material material = Material
                .matchMaterial(config.getString(path + ".material", "STONE"));
        String name = ChatColor.translateAlternateColorCodes('&',
                config.getString(path + ".name", "Item"));
        List<String> lore = config.getStringList(path + ".lore");

        // Default to STONE if material is invalid
        if (material == null)
            material = Material.STONE;

        // Apply name replacements
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            name = name.replace(entry.getKey(), entry.getValue());
        }

        // Apply lore replacements and color codes
        List<String> finalLore = new ArrayList<>();
        for (String line : lore) {
            for (Map.Entry<String, String> entry : replacements.entrySet()) {
                line = line.replace(entry.getKey(), entry.getValue());
            }
            finalLore.add(ChatColor.translateAlternateColorCodes('&', line));
        }

        return createItem(material, name, finalLore.isEmpty() ? null : finalLore);
    }

    /**
     * Gets the remaining cooldown time for a player's kit in seconds
     * 
     * @param player   The player to check
     * @param kitName  The kit name
     * @return Remaining seconds on cooldown (0 if not on cooldown)
     */
    private static long getCooldownLeft(Player player, String kitName) {
        File file = new File(Sepd_Kits.instance.getDataFolder(), "kits/" + kitName + ".yml");
        if (!file.exists())
            return 0;

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        long lastUsed = config.getLong("cooldowns." + player.getUniqueId(), 0);
        int cooldown = config.getInt("cooldown", 0);

        long secondsPassed = (System.currentTimeMillis() - lastUsed) / 1000;
        return Math.max(0, cooldown - secondsPassed);
    }

    /**
     * Sets a cooldown for a player's usage of a kit, in the loaded kit and in its file
     * 
     * @param player   The player to set cooldown for
     * @param kitName  The kit name
     * @param cooldown Cooldown time in seconds (unused; the length is read from the kit file)
     */
    private static void setCooldown(Player player, String kitName, int cooldown) {
        long now = System.currentTimeMillis();
        Sepd_Kits.instance.kits.get(kitName).cooldowns.put(player.getUniqueId(), now);
        File file = new File(Sepd_Kits.instance.getDataFolder(), "kits/" + kitName + ".yml");
        if (!file.exists())
            return;

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("cooldowns." + player.getUniqueId(), now);

        try {
            config.save(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
