// Stand-in for Bukkit's ItemMeta, a plain class: its fields are kept as YAML-ready data.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {

    protected Map<String, Object> data = new LinkedHashMap<>();

    /** The empty meta of the kind the game gives this material. */
    public static ItemMeta of(Material type) {
        return type == Material.SKULL_ITEM ? new SkullMeta() : type == Material.FIREWORK ? new FireworkMeta() : new ItemMeta();
    }

    /** The meta of a type as written by serialize(). */
    public static ItemMeta deserialize(Material type, Map<String, Object> data) {
        ItemMeta meta = of(type);
        meta.data.putAll(copy(data));
        return meta;
    }

    public String getDisplayName() {
        return (String) data.get("display-name");
    }

    public void setDisplayName(String name) {
        put("display-name", name);
    }

    public boolean hasLore() {
        return data.containsKey("lore");
    }

    @SuppressWarnings("unchecked")
    public List<String> getLore() {
        return hasLore() ? new ArrayList<>((List<String>) data.get("lore")) : null;
    }

    public void setLore(List<String> lore) {
        put("lore", lore == null || lore.isEmpty() ? null : new ArrayList<>(lore));
    }

    /**
     * Ignores ignoreLevelRestriction and always returns true; Bukkit refuses a level outside the
     * enchantment's range unless told to ignore it, and then returns false.
     */
    @SuppressWarnings("unchecked")
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        ((Map<String, Object>) data.computeIfAbsent("enchants", key -> new LinkedHashMap<>())).put(enchantment.name(), level);
        return true;
    }

    /**
     * Each call appends, so a flag added twice is listed twice; Bukkit keeps the flags as a set.
     */
    @SuppressWarnings("unchecked")
    public void addItemFlags(ItemFlag... flags) {
        for (ItemFlag flag : flags) {
            ((List<Object>) data.computeIfAbsent("ItemFlags", key -> new ArrayList<>())).add(flag.name());
        }
    }

    protected void put(String key, Object value) {
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public Map<String, Object> serialize() {
        return copy(data);
    }

    /** A deep copy of maps and lists. */
    @SuppressWarnings("unchecked")
    private static <T> T copy(T value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, entry) -> map.put(String.valueOf(key), copy(entry)));
            return (T) map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(entry -> list.add(copy(entry)));
            return (T) list;
        }
        return value;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta meta = (ItemMeta) super.clone();
            meta.data = copy(data);
            return meta;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((ItemMeta) other).data.equals(data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
