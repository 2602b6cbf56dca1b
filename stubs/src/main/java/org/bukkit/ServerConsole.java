// Stand-in for the game server: a console that loads the plug-in and plays the server's part. Not part of the plug-in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Loads the plug-in that plugin.yml names into a new server and runs console lines against it, one at a time:
 * join, perm, give, equip, inv, view, click and drag, "&lt;player&gt; /&lt;command&gt; [args]" and
 * "/&lt;command&gt; [args]" (see the README)
 */
public class ServerConsole implements CommandSender {
    private static final List<String> SLOTS = List.of("feet", "legs", "chest", "head", "offhand");
    public final List<String> messages = new ArrayList<>();
    private final JavaPlugin plugin;

    /**
     * @param folder The server's working folder, which holds plugins/
     */
    public ServerConsole(File folder) throws ReflectiveOperationException, IOException {
        Bukkit.players.clear();
        Bukkit.pluginManager = new PluginManager();
        Bukkit.scheduler = new BukkitScheduler();
        plugin = JavaPlugin.load(folder);
    }

    /**
     * Reads lines from standard input until "stop"; a second of server time passes after each
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        ServerConsole console = new ServerConsole(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            if (line.isBlank())
                continue;
            try {
                console.run(line);
            } catch (RuntimeException e) {
                System.out.println("Cannot run '" + line + "': " + e.getMessage());
            }
            // Every line is followed by 20 ticks, one second at the game's 20 ticks a second,
            // while a real server ticks on its own clock whatever is typed.
            Bukkit.scheduler.tick(20);
        }
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].startsWith("/")) {
            dispatch(this, words, 0);
            return;
        }
        switch (words[0]) {
            case "join" -> Bukkit.players.put(words[1].toLowerCase(), new Player(words[1]));
            case "perm" -> player(words[1]).permissions.add(words[2]);
            case "give" -> player(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()),
                    words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "equip" -> {
                int slot = SLOTS.indexOf(words[2]);
                if (slot < 0)
                    throw new IllegalArgumentException("the slot is one of " + SLOTS);
                player(words[1]).getInventory().setItem(36 + slot, new ItemStack(Material.valueOf(words[3].toUpperCase())));
            }
            case "inv" -> list(player(words[1]).getInventory());
            case "view" -> list(open(player(words[1])));
            case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
            case "drag" -> System.out.println(Bukkit.pluginManager.callEvent(
                    new InventoryDragEvent(open(player(words[1])), player(words[1]))).isCancelled() ? "Drag cancelled"
                            : "Drag allowed");
            default -> {
                if (words.length < 2 || !words[1].startsWith("/"))
                    throw new IllegalArgumentException("not a console line");
                dispatch(player(words[0]), words, 1);
            }
        }
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[console] " + ChatColor.stripColor(message));
    }

    private void dispatch(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        // Looks up only the plug-in's own commands by lowercased label, unlike a real server's
        // command map, which also knows aliases and other plug-ins' commands.
        PluginCommand command = plugin.getCommand(label.toLowerCase());
        if (command == null)
            sender.sendMessage("Unknown command");
        else
            command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
    }

    /**
     * A click that no listener cancels moves the item out of the open inventory into the player's own
     */
    private static void click(Player player, int slot) {
        Inventory view = open(player);
        int size = view.getSize();
        ItemStack item = slot < size ? view.getItem(slot) : player.getInventory().getItem(slot - size);
        if (!Bukkit.pluginManager.callEvent(new InventoryClickEvent(view, player, slot, item)).isCancelled()
                && item != null && slot < size) {
            // An uncancelled click always moves the whole stack into the player's inventory,
            // whatever the click, while a real client's click can also pick up, split or swap.
            view.setItem(slot, null);
            player.getInventory().addItem(item);
        }
    }

    private static Player player(String name) {
        Player player = Bukkit.getPlayer(name);
        if (player == null)
            throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private static Inventory open(Player player) {
        if (player.getOpenInventory() == null)
            throw new IllegalStateException(player.getName() + " has no inventory open");
        return player.getOpenInventory();
    }

    private static void list(Inventory inventory) {
        System.out.println(ChatColor.stripColor(inventory.getTitle()));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null)
                continue;
            String text = (inventory instanceof PlayerInventory && slot >= 36 ? SLOTS.get(slot - 36) : slot)
                    + ": " + item.getType() + " x" + item.getAmount();
            if (item.hasItemMeta()) {
                List<String> lore = item.getItemMeta().getLore();
                text += " \"" + item.getItemMeta().getDisplayName() + "\""
                        + (lore != null ? " " + String.join(" / ", lore) : "");
            }
            System.out.println("  " + ChatColor.stripColor(text));
        }
    }
}
