// Stand-in for the game server's API: not part of the plug-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.AbstractConstruct;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

/**
 * A configuration kept in a YAML file; item stacks are written as mappings tagged !item
 */
public class YamlConfiguration extends FileConfiguration {
    private static final Tag ITEM = new Tag("!item");

    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    YamlConfiguration(Map<String, Object> root) {
        super(root);
    }

    /**
     * @return The file's values, or an empty configuration when the file is missing
     */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                Object values = yaml().load(reader);
                if (values instanceof Map)
                    config.root.putAll((Map<String, Object>) values);
            } catch (IOException e) {
                // Throws on a read failure, unlike Bukkit's loadConfiguration, which logs it and
                // returns the configuration as it stands.
                throw new IllegalArgumentException("Cannot read " + file, e);
            }
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            yaml().dump(root, writer);
        }
    }

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Representer representer = new Representer(options) {
            {
                // Item stacks are written as !item mappings of type, amount and, with meta, name
                // and lore, while Bukkit writes serialized objects as maps with a == key naming
                // the class, so the two file formats do not mix.
                representers.put(ItemStack.class, data -> representMapping(ITEM, toMap((ItemStack) data),
                        DumperOptions.FlowStyle.BLOCK));
            }
        };
        Constructor constructor = new Constructor(new LoaderOptions()) {
            {
                yamlConstructors.put(ITEM, new AbstractConstruct() {
                    @Override
                    public Object construct(Node node) {
                        return toItem(constructMapping((MappingNode) node));
                    }
                });
            }
        };
        return new Yaml(constructor, representer, options);
    }

    private static Map<String, Object> toMap(ItemStack item) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", item.getType().name());
        map.put("amount", item.getAmount());
        if (item.hasItemMeta()) {
            map.put("name", item.getItemMeta().getDisplayName());
            map.put("lore", item.getItemMeta().getLore());
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static ItemStack toItem(Map<Object, Object> map) {
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
        if (map.containsKey("name")) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName((String) map.get("name"));
            meta.setLore((List<String>) map.get("lore"));
            item.setItemMeta(meta);
        }
        return item;
    }
}
