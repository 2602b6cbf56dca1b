/*
 * Plays the plug-in end to end: each test gets a new temporary folder and a new ServerConsole,
 * which loads the plug-in there, and then drives it only through console lines such as join, give,
 * equip, click and "<player> /<command>". Replies are read back from the message list of the
 * console or of the player, kit files are read with YamlConfiguration, and kit settings are
 * changed by editing a kit file and then running /reloadkits. Inventory checks use raw slots: 0 to
 * 35 for the main inventory, 36 to 39 for feet to head and 40 for the off-hand, while menu checks
 * read the open inventory's slots.
 */
package dev.tormero.sepd_kits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.ServerConsole;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plug-in into the stand-in server, in a temporary folder, and plays it through console lines
 */
class Sepd_KitsTest {
    /**
     * A fresh folder per test, so kit files and config written by one test never reach another.
     */
    @TempDir
    File folder;
    ServerConsole server;
    Player alex;

    @BeforeEach
    void start() throws Exception {
        // A new ServerConsole empties the online players and replaces the plugin manager and
        // scheduler before loading the plug-in, so every test starts with no one online; Alex then
        // joins.
        server = new ServerConsole(folder);
        alex = join("Alex");
    }

    private Player join(String name) {
        server.run("join " + name);
        // Bukkit.getPlayer lowercases the name, the same key the join line stores under.
        return Bukkit.getPlayer(name);
    }

    private static String last(List<String> messages) {
        // Strips colour codes from the newest message; an empty list throws
        // IndexOutOfBoundsException, so call it only after something was sent.
        return ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    private File kitFile(String name) {
        return new File(folder, "plugins/Sepd_Kits/kits/" + name + ".yml");
    }

    /** Alex's inventory saved as the kit warrior: a sword, a helmet and a shield in the off-hand */
    private void createWarrior() {
        server.run("give Alex IRON_SWORD");
        server.run("equip Alex head IRON_HELMET");
        server.run("equip Alex offhand SHIELD");
        server.run("Alex /createkit warrior");
        // Clears Alex only after the kit file is written, so later checks see just what a claim
        // gives.
        alex.getInventory().clear();
    }

    /** Edits a setting in a kit file and reloads the kits */
    private void setting(String kit, String key, Object value) throws Exception {
        FileConfiguration data = YamlConfiguration.loadConfiguration(kitFile(kit));
        data.set(key, value);
        data.save(kitFile(kit));
        // Without the reload the plug-in keeps the kit as it was loaded; the reload's reply
        // becomes the console's last message.
        server.run("/reloadkits");
    }

    private static String nameOf(ItemStack item) {
        return ChatColor.stripColor(item.getItemMeta().getDisplayName());
    }

    private int slotOf(Player player, String kit) {
        // Scans the 18 kit slots of a menu page and returns -1 when no item there has that display
        // name.
        for (int slot = 0; slot < 18; slot++) {
            ItemStack item = player.getOpenInventory().getItem(slot);
            if (item != null && nameOf(item).equals(kit))
                return slot;
        }
        return -1;
    }

    private Material menuMaterial(Player player, String kit) {
        return player.getOpenInventory().getItem(slotOf(player, kit)).getType();
    }

    @Test
    void enableWritesConfigAndLoadsSavedKits() throws Exception {
        assertTrue(new File(folder, "plugins/Sepd_Kits/config.yml").exists());
        createWarrior();
        // A second ServerConsole on the same folder acts as a restart, so the kit must come back
        // from its file.
        server = new ServerConsole(folder);
        Sepd_Kits.Kit kit = Sepd_Kits.instance.kits.get("warrior");
        assertEquals(Material.IRON_SWORD, kit.contents.get(0).getType());
        assertEquals(Material.SHIELD, kit.offhand.getType());
    }

    @Test
    void helpkitListsEveryCommand() {
        server.run("/helpkit");
        // All 10 console messages come from /helpkit, because joining Alex sends nothing to the
        // console.
        assertEquals(10, server.messages.size());
        assertTrue(last(server.messages).contains("/helpkit"));
    }

    @Test
    void createkitSavesInventoryArmorAndOffhand() {
        createWarrior();
        assertTrue(last(alex.messages).contains("warrior created"));
        FileConfiguration data = YamlConfiguration.loadConfiguration(kitFile("warrior"));
        assertEquals(Material.IRON_SWORD, ((ItemStack) data.getList("items.contents", null).get(0)).getType());
        // The armor list runs feet to head: "equip Alex head" is SLOTS index 3, so slot 39, stored
        // at armor index 3, while index 0 (feet) stays null.
        assertNull(data.getList("items.armor", null).get(0));
        assertEquals(Material.IRON_HELMET, ((ItemStack) data.getList("items.armor", null).get(3)).getType());
        assertEquals(Material.SHIELD, data.getItemStack("items.offhand").getType());

        // "Warrior" clashes with "warrior", so kit names are compared without case.
        server.run("Alex /createkit Warrior");
        assertTrue(last(alex.messages).contains("already exists"));
        server.run("Alex /createkit a b");
        assertTrue(last(alex.messages).contains("Usage: /createkit <name>"));
        // The console has no inventory to save; it gets the usage line that a false return from
        // the executor triggers, and no file is written.
        server.run("/createkit archer");
        assertEquals("/createkit <name>", last(server.messages));
        assertFalse(kitFile("archer").exists());
    }

    @Test
    void editkitReplacesKitWithInventory() {
        createWarrior();
        server.run("give Alex BOW");
        server.run("Alex /editkit warrior");
        assertTrue(last(alex.messages).contains("warrior updated"));
        FileConfiguration data = YamlConfiguration.loadConfiguration(kitFile("warrior"));
        assertEquals(Material.BOW, ((ItemStack) data.getList("items.contents", null).get(0)).getType());
        // An empty off-hand is saved as AIR, not left out.
        assertEquals(Material.AIR, data.getItemStack("items.offhand").getType());

        // The empty off-hand takes no slot, also when Alex holds an item there
        for (int i = 0; i < 34; i++)
            server.run("give Alex STONE");
        server.run("equip Alex offhand BREAD");
        server.run("Alex /claimkit warrior");
        // Bow in slot 0 and one stone per give in slots 1 to 34 leave slot 35 as the only free
        // slot of 36, so the claim fits only if the kit's AIR off-hand needs no slot.
        assertEquals(Material.BOW, alex.getInventory().getItem(35).getType());

        server.run("Alex /editkit archer");
        assertTrue(last(alex.messages).contains("No kit named archer"));
    }

    @Test
    void deletekitRemovesKitAndFile() {
        createWarrior();
        server.run("/deletekit warrior");
        assertTrue(last(server.messages).contains("warrior deleted"));
        assertFalse(kitFile("warrior").exists());
        assertFalse(Sepd_Kits.instance.kits.containsKey("warrior"));

        server.run("/deletekit warrior");
        assertTrue(last(server.messages).contains("No kit named warrior"));
    }

    @Test
    void renamekitMovesFileAndKeepsBothKitsWhenNameTaken() {
        createWarrior();
        server.run("Alex /createkit archer");
        server.run("/renamekit warrior knight");
        assertTrue(last(server.messages).contains("warrior renamed to knight"));
        assertFalse(kitFile("warrior").exists());
        assertTrue(kitFile("knight").exists());

        server.run("/renamekit knight archer");
        assertTrue(last(server.messages).contains("archer already exists"));
        assertTrue(Sepd_Kits.instance.kits.keySet().containsAll(List.of("knight", "archer")));
        assertTrue(kitFile("knight").exists());
    }

    @Test
    void claimkitGivesItemsArmorAndOffhandTwoTicksLater() {
        createWarrior();
        server.run("Alex /claimkit warrior");
        assertTrue(last(alex.messages).contains("received the kit warrior"));
        assertEquals(Material.IRON_SWORD, alex.getInventory().getItem(0).getType());
        assertEquals(Material.IRON_HELMET, alex.getInventory().getArmorContents()[3].getType());
        // After one tick the off-hand is still empty, and the shield arrives on the second tick.
        Bukkit.getScheduler().tick(1);
        assertEquals(Material.AIR, alex.getInventory().getItemInOffHand().getType());
        Bukkit.getScheduler().tick(1);
        assertEquals(Material.SHIELD, alex.getInventory().getItemInOffHand().getType());

        // What Alex wears and holds stays; the kit's helmet and shield go into the inventory
        server.run("equip Alex head DIAMOND_HELMET");
        server.run("equip Alex offhand BREAD");
        server.run("Alex /claimkit warrior");
        Bukkit.getScheduler().tick(2);
        // Worn helmet and held bread stay; with the first claim's sword in slot 0, the kit's
        // helmet lands in slot 1 and the shield, two ticks later, in slot 3.
        assertEquals(Material.DIAMOND_HELMET, alex.getInventory().getArmorContents()[3].getType());
        assertEquals(Material.BREAD, alex.getInventory().getItemInOffHand().getType());
        assertEquals(Material.IRON_HELMET, alex.getInventory().getItem(1).getType());
        assertEquals(Material.SHIELD, alex.getInventory().getItem(3).getType());
    }

    @Test
    void claimkitChecksCooldownPermissionAndSpace() throws Exception {
        createWarrior();
        setting("warrior", "cooldown", 60);
        server.run("Alex /claimkit warrior");
        server.run("Alex /claimkit warrior");
        // Accepts 59 or 60, so the check does not hang on how much time passes between the two
        // claims.
        assertTrue(last(alex.messages).matches(".*claim warrior again in (59|60) seconds.*"));

        setting("warrior", "permission_required", true);
        Player bob = join("Bob");
        server.run("Bob /claimkit warrior");
        assertTrue(last(bob.messages).contains("don't have permission"));
        // The permission node for a kit is sepd_kits.kits.<kit name>.
        server.run("perm Bob sepd_kits.kits.warrior");
        for (int i = 0; i < 34; i++)
            server.run("give Bob STONE");
        server.run("equip Bob head DIAMOND_HELMET");
        server.run("equip Bob offhand BREAD");
        server.run("Bob /claimkit warrior");
        // Stones fill slots 0 to 33 and the helmet and off-hand are taken, so sword, helmet and
        // shield need 3 free slots while only 34 and 35 are free.
        assertTrue(last(bob.messages).contains("Not enough free inventory space for warrior"));

        setting("warrior", "clear_inventory_before_giving", true);
        server.run("Bob /claimkit warrior");
        assertEquals(Material.IRON_SWORD, bob.getInventory().getItem(0).getType());
        // An empty slot 1 shows the stones were cleared before the sword was given.
        assertNull(bob.getInventory().getItem(1));
    }

    @Test
    void givekitGivesAnotherPlayerTheKit() {
        createWarrior();
        Player bob = join("Bob");
        // The lowercase "bob" finds Bob, and the reply uses his own name.
        server.run("/givekit bob warrior");
        assertTrue(last(server.messages).contains("Gave the kit warrior to Bob"));
        assertEquals(Material.IRON_SWORD, bob.getInventory().getItem(0).getType());

        server.run("/givekit Carl warrior");
        // An unknown player and an unknown kit give the same reply.
        assertTrue(last(server.messages).contains("Unknown player or kit"));
        server.run("/givekit Bob archer");
        assertTrue(last(server.messages).contains("Unknown player or kit"));
    }

    @Test
    void reloadkitsAppliesEditedKitFile() throws Exception {
        createWarrior();
        setting("warrior", "auto_armor", false);
        assertTrue(last(server.messages).contains("Config and kits reloaded"));
        server.run("Alex /claimkit warrior");
        // With auto_armor off the helmet is not worn but lands in slot 0, ahead of the sword.
        assertEquals(Material.IRON_HELMET, alex.getInventory().getItem(0).getType());
    }

    @Test
    void kitMenuShowsKitsByStateAndPages() throws Exception {
        createWarrior();
        setting("warrior", "cooldown", 60);
        server.run("Alex /createkit vip");
        setting("vip", "permission_required", true);
        server.run("Alex /createkit archer");
        server.run("Alex /claimkit warrior");
        server.run("Alex /kit");
        assertEquals("Select a Kit", ChatColor.stripColor(alex.getOpenInventory().getTitle()));
        // Menu icons by state: CLOCK while on cooldown, BARRIER without the permission, CHEST when
        // claimable.
        assertEquals(Material.CLOCK, menuMaterial(alex, "warrior"));
        assertEquals(Material.BARRIER, menuMaterial(alex, "vip"));
        assertEquals(Material.CHEST, menuMaterial(alex, "archer"));
        assertEquals("Page 1", nameOf(alex.getOpenInventory().getItem(22)));
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, alex.getOpenInventory().getItem(19).getType());
        // Slot 26 stays empty while there is no next page.
        assertNull(alex.getOpenInventory().getItem(26));

        // 3 kits plus 16 make 19, one more than the 18 slots of a page, so page 2 holds only slot
        // 0.
        for (int i = 0; i < 16; i++)
            server.run("Alex /createkit kit" + i);
        server.run("Alex /kit");
        assertNull(alex.getOpenInventory().getItem(18));
        server.run("click Alex 26");
        assertEquals("Page 2", nameOf(alex.getOpenInventory().getItem(22)));
        assertNotNull(alex.getOpenInventory().getItem(0));
        assertNull(alex.getOpenInventory().getItem(1));
        server.run("click Alex 18");
        assertEquals("Page 1", nameOf(alex.getOpenInventory().getItem(22)));

        server.run("/kit");
        assertEquals("Only players can use this command.", last(server.messages));
    }

    @Test
    void menuClickClaimsKitAndStartsItsCooldown() throws Exception {
        createWarrior();
        setting("warrior", "cooldown", 60);
        server.run("Alex /kit");
        server.run("click Alex 19");
        // The filler pane stays because the menu cancels the click, and the drag is cancelled too.
        assertNotNull(alex.getOpenInventory().getItem(19));
        assertTrue(Bukkit.getPluginManager().callEvent(new InventoryDragEvent(alex.getOpenInventory(), alex))
                .isCancelled());
        server.run("click Alex " + slotOf(alex, "warrior"));
        assertNull(alex.getOpenInventory());
        assertEquals(Material.IRON_SWORD, alex.getInventory().getItem(0).getType());
        // Slot 1 stays empty, so the clicked menu icon was not moved into Alex's inventory, only
        // the sword.
        assertNull(alex.getInventory().getItem(1));

        server.run("Alex /claimkit warrior");
        assertTrue(last(alex.messages).contains("again in"));
        join("Bob");
        server.run("Bob /claimkit warrior");
        server.run("Alex /kit");
        // Bob's claim leaves Alex's cooldown running, so cooldowns are kept per player.
        assertEquals(Material.CLOCK, menuMaterial(alex, "warrior"));
    }
}
