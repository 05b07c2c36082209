// Stand-in for Bukkit's YamlConfiguration, on snakeyaml: ItemStacks are written as maps marked "==" and read back as ItemStacks.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Loading converts the parsed tree with read and saving converts back with write; a failed load is
 * printed to standard output rather than logged.
 */
public class YamlConfiguration extends FileConfiguration {

    /** A missing or unreadable file gives an empty configuration. */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        if (file.exists()) {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                Object root = read(new Yaml().load(in));
                if (root instanceof Map) {
                    configuration.map.putAll((Map<String, Object>) root);
                }
            } catch (Exception e) {
                System.out.println("Cannot load " + file + ": " + e);
            }
        }
        return configuration;
    }

    @Override
    public void save(File file) throws IOException {
        if (file.getAbsoluteFile().getParentFile() != null) {
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(write(map), out);
        }
    }

    /** Keys become strings, as Bukkit reads them, and marked maps become ItemStacks. */
    @SuppressWarnings("unchecked")
    private static Object read(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, entry) -> map.put(String.valueOf(key), read(entry)));
            // Any map with a "==" key becomes an ItemStack whatever that key names, whereas Bukkit
            // deserializes the class named there.
            return map.containsKey("==") ? ItemStack.deserialize(map) : map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(entry -> list.add(read(entry)));
            return list;
        }
        return value;
    }

    private static Object write(Object value) {
        if (value instanceof ItemStack) {
            return ((ItemStack) value).serialize();
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, entry) -> map.put(key, write(entry)));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(entry -> list.add(write(entry)));
            return list;
        }
        return value;
    }
}
