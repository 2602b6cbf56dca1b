/*
 * Turns kit files on disk into an in-memory registry and gives kits out through chat commands and
 * the kit menu. On enable, the plugin sets the static instance, makes sure the kits folder exists,
 * reads every .yml file in it into the kits map, attaches itself to the commands that plugin.yml
 * declares and registers the menu listener. Commands create, edit, rename and delete kits from the
 * sender's inventory and write each change back with saveKit. Claims check permission, cooldown
 * and free space before giveKit. The menu code reads the same kits map and calls giveKit and
 * hasEnoughSpace through the static instance.
 */
package dev.tormero.sepd_kits;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Handles every kit command itself. Its package-level members (kits, hasEnoughSpace, giveKit,
 * replacePlaceholders) are the surface the menu class calls through the static instance.
 */
public class Sepd_Kits extends JavaPlugin implements CommandExecutor, Listener {
    /**
     * Assigned in onEnable. Static code elsewhere reaches the config, the data folder and the kit
     * registry only through this field, so nothing that uses it may run before onEnable.
     */
    public static Sepd_Kits instance;
    /**
     * Keyed by lowercase kit name, which is also the file name under kits/. Every command
     * lowercases its argument before looking a kit up here.
     */
    final Map<String, Kit> kits = new HashMap<>();
    /**
     * Set in onEnable. It must be set before loadKits, saveKit or deleteKitFile run, since all
     * three build their paths from it.
     */
    private File kitsFolder;

    @Override
    public void onEnable() {
        // Set first so that the listener and commands registered below can use the static instance
        // as soon as they fire.
        instance = this;

        // Save default config if it doesn't exist
        saveDefaultConfig();

        // Create kits folder if it doesn't exist
        kitsFolder = new File(getDataFolder(), "kits");
        // The folder is created here so that new kits can be saved into it. If it still can't be
        // listed, loadKits gets null from listFiles and loads nothing.
        if (!kitsFolder.exists())
            kitsFolder.mkdirs();

        // Load all kits from files
        loadKits();

        // Register command executors
        for (String cmd : Arrays.asList("kit", "createkit", "editkit", "deletekit", "claimkit", "givekit",
                "reloadkits", "renamekit", "helpkit")) {
            // getCommand returns null for a name that plugin.yml doesn't declare, so undeclared
            // commands are skipped rather than throwing.
            PluginCommand pluginCommand = getCommand(cmd);
            if (pluginCommand != null)
                pluginCommand.setExecutor(this);
        }

        // Register event listeners
        Bukkit.getPluginManager().registerEvents(new KitGUI(), this);

        // Reached only after the kits have loaded and the commands and listener are registered.
        getLogger().info("Sepd_Kits loaded!");
    }

    /**
     * Rebuilds the registry from disk. Clearing first means kits whose files were removed
     * disappear on reload, and in-memory edits that were never saved are lost.
     */
    private void loadKits() {
        kits.clear();
        // Only names ending in .yml are read; other files in the folder are ignored.
        File[] files = kitsFolder.listFiles((dir, fileName) -> fileName.endsWith(".yml"));
        // listFiles returns null when the path isn't a readable directory; in that case the
        // registry stays empty.
        if (files == null)
            return;

        for (File file : files) {
            FileConfiguration data = YamlConfiguration.loadConfiguration(file);
            // The kit name is derived from the file name. For example, "PvP.yml" becomes "pvp".
            // Two files that differ only in case map to the same key, and whichever is read later
            // replaces the other.
            String name = file.getName().replace(".yml", "").toLowerCase();

            // Load kit contents
            List<ItemStack> contents = (List<ItemStack>) data.getList("items.contents", new ArrayList<>());
            // Armor comes back in the slot order it was saved with, including null entries for
            // empty slots; hasEnoughSpace and giveKit index it against the worn armor array.
            List<ItemStack> armor = (List<ItemStack>) data.getList("items.armor", new ArrayList<>());
            ItemStack offhand = data.getItemStack("items.offhand");
            // Defaults for files that lack the keys: auto armor and auto offhand on, no
            // permission, no clearing and a cooldown of zero seconds.
            boolean autoArmor = data.getBoolean("auto_armor", true);
            boolean autoOffhand = data.getBoolean("auto_offhand", true);
            boolean permissionRequired = data.getBoolean("permission_required", false);
            boolean clearBeforeGiving = data.getBoolean("clear_inventory_before_giving", false);
            int cooldown = data.getInt("cooldown", 0);

            // Load cooldowns
            Map<UUID, Long> cooldowns = new HashMap<>();
            // Each key under cooldowns is a player UUID and each value the millisecond time of
            // that player's last claim.
            if (data.contains("cooldowns")) {
                for (String uuid : data.getConfigurationSection("cooldowns").getKeys(false)) {
                    // A key that isn't a valid UUID makes UUID.fromString throw. The exception
                    // ends the load at that file, and kits read before it stay registered.
                    cooldowns.put(UUID.fromString(uuid), data.getLong("cooldowns." + uuid));
                }
            }

            // Each kit gets its own cooldowns map, which claimkit and the menu later update.
            kits.put(name, new Kit(name, contents, armor, offhand, autoArmor, autoOffhand,
                    permissionRequired, cooldown, cooldowns, clearBeforeGiving));
        }
    }

    /**
     * Builds a new YamlConfiguration instead of loading the existing file, so the whole file is
     * replaced. Any key not written here is dropped from disk.
     */
    private void saveKit(Kit kit) {
        File file = new File(kitsFolder, kit.name + ".yml");
        FileConfiguration data = new YamlConfiguration();

        // These key names must match the ones loadKits reads, or the values revert to their
        // defaults on the next load.
        data.set("auto_armor", kit.autoArmor);
        data.set("auto_offhand", kit.autoOffhand);
        data.set("permission_required", kit.permissionRequired);
        data.set("clear_inventory_before_giving", kit.clearBeforeGiving);
        data.set("cooldown", kit.cooldown);
        data.set("items.contents", kit.contents);
        data.set("items.armor", kit.armor);
        data.set("items.offhand", kit.offhand);

        // Save cooldowns
        for (Map.Entry<UUID, Long> entry : kit.cooldowns.entrySet()) {
            // Writes one entry per player, cooldowns.<uuid> = last-claim milliseconds, in the form
            // loadKits parses back.
            data.set("cooldowns." + entry.getKey(), entry.getValue());
        }

        // A failed save is only printed. The in-memory kit keeps the change until the next reload
        // replaces it with what is on disk.
        try {
            data.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes kits/<name>.yml. Callers remove the map entry themselves; this touches only the
     * file.
     */
    private void deleteKitFile(String name) {
        File file = new File(kitsFolder, name + ".yml");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Every command registered in onEnable lands here.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Dispatches on the command's registered name, not the typed label, so aliases reach the
        // same case.
        String name = cmd.getName().toLowerCase();

        switch (name) {
            // Open kit selection menu
            case "kit":
                // A player always gets the first page. The menu clamps the page into range, so
                // this also works when there are no kits.
                if (sender instanceof Player) {
                    KitGUI.openKitMenu((Player) sender, 0);
                } else {
                    sender.sendMessage("Only players can use this command.");
                }
                return true;

            // Display help information
            case "helpkit":
                // A missing help-header key gives null to translateAlternateColorCodes.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        getConfig().getString("messages.help-header")));
                for (String line : getConfig().getStringList("messages.help-lines")) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', line));
                }
                return true;

            // Create a new kit from player's inventory
            case "createkit":
                // From the console this case falls through to return false, so Bukkit shows the
                // command's plugin.yml usage.
                if (sender instanceof Player) {
                    if (args.length != 1)
                        return usage(sender, "/createkit <name>");
                    // Lowercased so that the key matches the file name saveKit writes and loadKits
                    // reads back.
                    String kitName = args[0].toLowerCase();
                    if (kits.containsKey(kitName)) {
                        return error(sender, replacePlaceholders(
                                getConfig().getString("messages.kit-exists"),
                                "%kitname%", kitName));
                    }
                    Player player = (Player) sender;

                    // Get main inventory contents
                    List<ItemStack> contents = new ArrayList<>();
                    // Storage contents cover only the main slots, not armor or offhand. Empty
                    // slots are skipped, so the list is packed and ignores slot positions.
                    for (ItemStack item : player.getInventory().getStorageContents()) {
                        if (item != null && item.getType() != Material.AIR)
                            contents.add(item.clone());
                    }

                    // Get armor and offhand
                    List<ItemStack> armor = filterItems(player.getInventory().getArmorContents());
                    // The offhand item is cloned below, so later changes to the player's hand
                    // don't alter the kit.
                    ItemStack offhand = player.getInventory().getItemInOffHand();

                    // Create and save new kit
                    Kit kit = new Kit(kitName, contents, armor, offhand.clone(), true, true, false, 0,
                            new HashMap<>(), false);
                    // A new kit gets auto armor and auto offhand on, no permission, no cooldown
                    // and no clearing. No command changes these flags afterwards; they change only
                    // through the file and a reload.
                    kits.put(kitName, kit);
                    saveKit(kit);

                    return success(sender, replacePlaceholders(
                            getConfig().getString("messages.kit-created"),
                            "%kitname%", kitName));
                }
                break;

            // Edit an existing kit with current inventory
            case "editkit":
                // Only the items are replaced; flags, cooldown length and recorded claim times
                // stay as they were.
                if (sender instanceof Player) {
                    if (args.length != 1)
                        return usage(sender, "/editkit <name>");
                    String kitName = args[0].toLowerCase();
                    Kit kit = kits.get(kitName);
                    if (kit == null) {
                        return error(sender, replacePlaceholders(
                                getConfig().getString("messages.kit-not-found"),
                                "%kitname%", kitName));
                    }
                    Player player = (Player) sender;

                    // Update kit with current inventory
                    List<ItemStack> contents = new ArrayList<>();
                    for (ItemStack item : player.getInventory().getStorageContents()) {
                        if (item != null && item.getType() != Material.AIR)
                            contents.add(item.clone());
                    }

                    List<ItemStack> armor = filterItems(player.getInventory().getArmorContents());
                    ItemStack offhand = player.getInventory().getItemInOffHand();

                    // All three item parts are replaced together, so clearing a slot in the
                    // editor's inventory removes that item from the kit.
                    kit.contents = contents;
                    kit.armor = armor;
                    kit.offhand = offhand.clone();
                    saveKit(kit);

                    return success(sender, replacePlaceholders(
                            getConfig().getString("messages.kit-updated"),
                            "%kitname%", kitName));
                }
                break;

            // Delete an existing kit
            case "deletekit":
                // Unlike create, edit and claim, this case has no player check, so the console can
                // run it.
                if (args.length != 1)
                    return usage(sender, "/deletekit <name>");
                String kitName = args[0].toLowerCase();
                if (!kits.containsKey(kitName)) {
                    return error(sender, replacePlaceholders(
                            getConfig().getString("messages.kit-not-found"),
                            "%kitname%", kitName));
                }
                // The map entry goes first, then the file, so a reload can't bring the kit back.
                kits.remove(kitName);
                deleteKitFile(kitName);
                return success(sender, replacePlaceholders(
                        getConfig().getString("messages.kit-deleted"),
                        "%kitname%", kitName));

            // Claim a kit (with permission and cooldown checks)
            case "claimkit":
                // This path checks permission, cooldown and free space in that order, and stops at
                // the first check that fails.
                if (sender instanceof Player) {
                    if (args.length != 1)
                        return usage(sender, "/claimkit <name>");
                    Player player = (Player) sender;
                    // Lowercased so that the permission node sepd_kits.kits.<name> and the
                    // registry key both use the lowercase form.
                    String kitNameClaim = args[0].toLowerCase();
                    Kit kit = kits.get(kitNameClaim);
                    if (kit == null) {
                        return error(sender, replacePlaceholders(
                                getConfig().getString("messages.kit-not-found"),
                                "%kitname%", kitNameClaim));
                    }
                    // Check permission
                    if (kit.permissionRequired
                            && !player.hasPermission("sepd_kits.kits." + kitNameClaim)) {
                        // Sent without placeholder replacement, so a %kitname% in the
                        // no-permission message stays literal here.
                        return error(sender, getConfig().getString("messages.no-permission"));
                    }

                    // Check cooldown
                    long now = System.currentTimeMillis();
                    // Uses the claim times held in memory. For example, with a 60-second cooldown
                    // and a claim made 45,500 ms ago, elapsed is 45 and remaining is 15.
                    if (kit.cooldown > 0 && kit.cooldowns.containsKey(player.getUniqueId())) {
                        long lastUsed = kit.cooldowns.get(player.getUniqueId());
                        long elapsed = (now - lastUsed) / 1000;
                        if (elapsed < kit.cooldown) {
                            long remaining = kit.cooldown - elapsed;
                            return error(sender, replacePlaceholders(
                                    getConfig().getString("messages.kit-cooldown"),
                                    "%seconds%", String.valueOf(remaining),
                                    "%kitname%", kitNameClaim));
                        }
                    }

                    // Check inventory space
                    if (!kit.clearBeforeGiving && !hasEnoughSpace(player, kit)) {
                        // Skipped when the kit clears the inventory, since the clear frees every
                        // slot first.
                        return error(sender, replacePlaceholders(
                                getConfig().getString("messages.not-enough-space"),
                                "%kitname%", kitNameClaim));
                    }

                    // Give kit
                    if (kit.clearBeforeGiving) {
                        // Clears before giveKit runs, so giveKit's own space check passes.
                        player.getInventory().clear();
                    }

                    // The claim time is recorded and saved before the items are handed out, so the
                    // cooldown starts even if something later in giveKit goes wrong.
                    kit.cooldowns.put(player.getUniqueId(), now);
                    saveKit(kit);
                    giveKit(player, kit);
                    return true;
                }
                break;

            // Give a kit to another player (admin command)
            case "givekit":
                // An admin path: no permission or cooldown check and no claim time recorded. The
                // console can use it too.
                if (args.length != 2)
                    return usage(sender, "/givekit <player> <kit>");
                // Bukkit.getPlayer matches an online player by name and returns null when none
                // matches.
                Player target = Bukkit.getPlayer(args[0]);
                Kit kit = kits.get(args[1].toLowerCase());
                if (target == null || kit == null) {
                    // One message covers both an unknown player and an unknown kit.
                    return error(sender, getConfig().getString("messages.invalid-player-or-kit"));
                }

                // Check inventory space
                if (!kit.clearBeforeGiving && !hasEnoughSpace(target, kit)) {
                    return error(sender, replacePlaceholders(
                            getConfig().getString("messages.not-enough-space"),
                            "%kitname%", kit.name));
                }

                // giveKit also clears the armor and offhand after this, because clearBeforeGiving
                // is set.
                if (kit.clearBeforeGiving) {
                    target.getInventory().clear();
                }

                giveKit(target, kit);
                return success(sender, replacePlaceholders(
                        getConfig().getString("messages.kit-given"),
                        "%player%", target.getName(),
                        "%kitname%", kit.name));

            // Reload configuration and kits
            case "reloadkits":
                // The config is reloaded before the kits, so messages sent after this point
                // already use the new config.
                reloadConfig();
                // Kits are rebuilt from their files. Claim times survive because every claim path
                // writes them to disk.
                loadKits();
                return success(sender, getConfig().getString("messages.kits-reloaded"));

            // Rename an existing kit
            case "renamekit":
                if (args.length != 2)
                    return usage(sender, "/renamekit <old> <new>");
                String oldName = args[0].toLowerCase();
                String newName = args[1].toLowerCase();

                // Removed first so that a rename to the same name passes the check below; it then
                // deletes the file and saves it again under the same name.
                kit = kits.remove(oldName);
                if (kit == null) {
                    return error(sender, replacePlaceholders(
                            getConfig().getString("messages.kit-not-found"),
                            "%kitname%", oldName));
                }
                // The new name is taken, so the kit removed above is put back under its old key.
                if (kits.containsKey(newName)) {
                    // Keep the original kit registered when the new name is taken
                    kits.put(oldName, kit);
                    return error(sender, replacePlaceholders(
                            getConfig().getString("messages.kit-exists"),
                            "%kitname%", newName));
                }

                // The old file is deleted before the kit is saved under the new name. A failed
                // save here leaves no file on disk for this kit.
                deleteKitFile(oldName);
                kit.name = newName;
                kits.put(newName, kit);
                saveKit(kit);
                return success(sender, replacePlaceholders(
                        getConfig().getString("messages.kit-renamed"),
                        "%oldname%", oldName,
                        "%newname%", newName));
        }
        // Reached only when a player-only command comes from the console; false makes Bukkit show
        // the plugin.yml usage.
        return false;
    }

    /**
     * Copies an ItemStack array, keeping each item's slot; null and air items become null
     * 
     * @param items The array to copy
     * @return List of copied items, null where a slot is empty
     */
    private List<ItemStack> filterItems(ItemStack[] items) {
        // Unlike the packed main contents, this list keeps one entry per slot, with null for empty
        // ones. That keeps index i tied to armor slot i.
        List<ItemStack> list = new ArrayList<>();
        for (ItemStack item : items) {
            // Cloned so the kit doesn't share item instances with the player's inventory.
            list.add(item != null && item.getType() != Material.AIR ? item.clone() : null);
        }
        return list;
    }

    /**
     * Checks if a player has enough inventory space for a kit
     * 
     * @param player The player to check
     * @param kit    The kit to check space for
     * @return true if player has enough space, false otherwise
     */
    boolean hasEnoughSpace(Player player, Kit kit) {
        // Counts only fully empty main slots. Each kit item is assumed to need a whole slot, even
        // when it could stack onto an existing one.
        int freeSlots = 0;
        for (ItemStack item : player.getInventory().getStorageContents()) {
            if (item == null || item.getType() == Material.AIR)
                freeSlots++;
        }

        // Calculate required slots; armor and offhand items that can't be worn go into the inventory
        int armorSlots = 0;
        // Indexed with the same i as kit.armor, so kit.armor must be no longer than the worn armor
        // array.
        ItemStack[] worn = player.getInventory().getArmorContents();
        // An armor piece needs a main slot when auto armor is off or its matching slot is
        // occupied. For example, with a kit helmet and boots, auto armor on and a helmet already
        // worn, armorSlots is 1.
        for (int i = 0; i < kit.armor.size(); i++) {
            ItemStack item = kit.armor.get(i);
            if (item != null && item.getType() != Material.AIR
                    && (!kit.autoArmor || (worn[i] != null && worn[i].getType() != Material.AIR)))
                armorSlots++;
        }
        // The offhand piece needs a slot unless auto offhand is on and the hand is empty now. For
        // example, with 10 contents, 1 armor slot and a taken offhand, needed is 12.
        boolean offhandFree = player.getInventory().getItemInOffHand().getType() == Material.AIR;
        int needed = kit.contents.size() + armorSlots +
                (kit.autoOffhand && offhandFree ? 0
                        : (kit.offhand != null && kit.offhand.getType() != Material.AIR ? 1 : 0));

        // With zero kit items, needed is 0 and this is always true.
        return freeSlots >= needed;
    }

    /**
     * Gives a kit to a player
     * 
     * @param player The player to give the kit to
     * @param kit    The kit to give
     */
    void giveKit(Player player, Kit kit) {
        // Check inventory space if not clearing inventory
        if (!kit.clearBeforeGiving && !hasEnoughSpace(player, kit)) {
            // Repeats the callers' check, so a call from elsewhere still refuses an inventory that
            // is too full and tells the player.
            player.sendMessage(replacePlaceholders(
                    getConfig().getString("messages.not-enough-space"),
                    "%kitname%", kit.name));
            return;
        }

        // Armor and offhand are cleared explicitly as well, so everything the kit contains lands
        // in empty slots.
        if (kit.clearBeforeGiving) {
            player.getInventory().clear();
            player.getInventory().setArmorContents(null);
            player.getInventory().setItemInOffHand(null);
        }

        // Add armor
        if (kit.autoArmor) {
            // Wear each piece whose slot is empty; the others go into the inventory
            ItemStack[] worn = player.getInventory().getArmorContents();
            // Fills the copied worn array in place and writes it back once after the loop; pieces
            // whose slot is taken go to the inventory instead.
            for (int i = 0; i < kit.armor.size(); i++) {
                ItemStack item = kit.armor.get(i);
                if (item == null || item.getType() == Material.AIR)
                    continue;
                if (worn[i] == null || worn[i].getType() == Material.AIR)
                    worn[i] = item.clone();
                else
                    player.getInventory().addItem(item.clone());
            }
            // Replaces all armor slots at once with the merged array, which keeps the pieces the
            // player was already wearing.
            player.getInventory().setArmorContents(worn);
        } else {
            for (ItemStack item : kit.armor) {
                if (item != null && item.getType() != Material.AIR) {
                    player.getInventory().addItem(item.clone());
                }
            }
        }

        // Add main inventory items
        for (ItemStack item : kit.contents) {
            if (item != null && item.getType() != Material.AIR) {
                player.getInventory().addItem(item.clone());
            }
        }

        // Add offhand item
        if (kit.offhand != null && kit.offhand.getType() != Material.AIR) {
            if (kit.autoOffhand) {
                // Set the offhand item two ticks later, or add it to the inventory if the offhand is taken
                Bukkit.getScheduler().runTaskLater(this, () -> {
                    // Checked when the task runs, two ticks later, not at claim time, and
                    // kit.offhand is read then. An item that reached the hand in between sends the
                    // kit's offhand to the inventory instead.
                    if (player.getInventory().getItemInOffHand().getType() == Material.AIR)
                        player.getInventory().setItemInOffHand(kit.offhand.clone());
                    else
                        player.getInventory().addItem(kit.offhand.clone());
                }, 2L);
            } else {
                player.getInventory().addItem(kit.offhand.clone());
            }
        }

        // Sent at once, so it arrives before the delayed offhand item.
        player.sendMessage(replacePlaceholders(
                getConfig().getString("messages.kit-claimed"),
                "%kitname%", kit.name));
    }

    /**
     * Replaces placeholders in a message string with provided values
     * 
     * @param message      The message to process
     * @param placeholders Pairs of placeholder and replacement values
     * @return Processed message with placeholders replaced
     */
    String replacePlaceholders(String message, String... placeholders) {
        // A missing config key yields an empty string with no prefix, rather than null.
        if (message == null)
            return "";
        String result = message;
        // Reads the arguments as placeholder and value pairs; a trailing unpaired argument is
        // ignored. For example, ("%a%", "1", "%b%") replaces only %a%.
        for (int i = 0; i < placeholders.length; i += 2) {
            if (i + 1 < placeholders.length) {
                result = result.replace(placeholders[i], placeholders[i + 1]);
            }
        }

        // Colors are translated before the prefix test, because getPrefix returns translated text
        // and a configured message that already starts with the prefix must compare equal.
        String prefixedMessage = ChatColor.translateAlternateColorCodes('&', result);
        // Add prefix if not already present
        if (!prefixedMessage.startsWith(getPrefix())) {
            prefixedMessage = getPrefix() + prefixedMessage;
        }

        return prefixedMessage;
    }

    /**
     * @return The message prefix from config
     */
    private String getPrefix() {
        // Re-read on each call, so a reload takes effect without restarting.
        return ChatColor.translateAlternateColorCodes('&',
                getConfig().getString("messages.prefix", "&7[&bSepd&fKits&7] "));
    }

    // Helper methods for message formatting
    private boolean success(CommandSender sender, String msg) {
        // Same output as error; callers pick one of the two only to name the outcome.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
        return true;
    }

    /**
     * Returns true so that Bukkit doesn't add its own usage message on top.
     */
    private boolean error(CommandSender sender, String msg) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
        return true;
    }

    private boolean usage(CommandSender sender, String usage) {
        // Adds the prefix directly, bypassing replacePlaceholders, and colors the text yellow.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                getPrefix() + ChatColor.YELLOW + "Usage: " + usage));
        return true;
    }

    /**
     * Helper class to represent a kit
     */
    public static class Kit {
        /**
         * Lowercase, and the same as the registry key and the file name. renamekit changes it
         * together with both.
         */
        public String name;
        /**
         * A packed list of main-inventory items with no slot positions.
         */
        public List<ItemStack> contents;
        /**
         * One entry per armor slot, null for empty slots, in the order of the worn armor array.
         */
        public List<ItemStack> armor;
        /**
         * May be null or air; every reader checks both before using it.
         */
        public ItemStack offhand;
        public boolean autoArmor;
        public boolean autoOffhand;
        public boolean permissionRequired;
        /**
         * In seconds, while the values in cooldowns are last-claim times in milliseconds; claim
         * checks divide elapsed milliseconds by 1000 before comparing.
         */
        public int cooldown;
        public Map<UUID, Long> cooldowns;
        public boolean clearBeforeGiving;

        /**
         * Stores the given lists and map as they are, so callers must not keep changing them
         * afterwards.
         */
        public Kit(String name, List<ItemStack> contents, List<ItemStack> armor,
                ItemStack offhand, boolean autoArmor, boolean autoOffhand,
                boolean permissionRequired, int cooldown, Map<UUID, Long> cooldowns,
                boolean clearBeforeGiving) {
            this.name = name;
            this.contents = contents;
            this.armor = armor;
            this.offhand = offhand;
            this.autoArmor = autoArmor;
            this.autoOffhand = autoOffhand;
            this.permissionRequired = permissionRequired;
            this.cooldown = cooldown;
            this.cooldowns = cooldowns;
            this.clearBeforeGiving = clearBeforeGiving;
        }
    }
}
