// Stand-in for Bukkit's ItemStack (1.8): type, data value, amount, meta, and the server's NBT tag riding along.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;
    private Map<String, String> nbt;

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    /** A copy; null for AIR. */
    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : meta != null ? meta.clone() : ItemMeta.of(type);
    }

    /** Stores a copy; an empty meta counts as none. */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null || meta.isEmpty() ? null : meta.clone();
        // Always returns true, where Bukkit returns false when the meta does not fit the item's
        // material.
        return true;
    }

    /** Not Bukkit API: the server tag, read and written by the stand-in's CraftItemStack. */
    public Map<String, String> nbt() {
        return nbt;
    }

    public void nbt(Map<String, String> nbt) {
        this.nbt = nbt;
    }

    /** Equal but for the amount. */
    public boolean isSimilar(ItemStack other) {
        return other != null && other.type == type && other.durability == durability && Objects.equals(other.meta, meta) && Objects.equals(other.nbt, nbt);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack && isSimilar((ItemStack) other) && ((ItemStack) other).amount == amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, meta, nbt);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            copy.nbt = nbt == null ? null : new LinkedHashMap<>(nbt);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The YAML form; the NBT tag is not written. */
    public Map<String, Object> serialize() {
        // Always writes amount and damage, where Bukkit leaves out an amount of 1 and a damage of
        // 0.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", "org.bukkit.inventory.ItemStack");
        map.put("type", type.name());
        map.put("damage", (int) durability);
        map.put("amount", amount);
        if (meta != null) {
            map.put("meta", meta.serialize());
        }
        return map;
    }

    /**
     * Bukkit defaults a missing amount to 1 and a missing damage to 0; here either key missing
     * throws a NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        Material type = Material.valueOf((String) map.get("type"));
        ItemStack stack = new ItemStack(type, ((Number) map.get("amount")).intValue(), ((Number) map.get("damage")).shortValue());
        if (map.get("meta") instanceof Map) {
            stack.meta = ItemMeta.deserialize(type, (Map<String, Object>) map.get("meta"));
        }
        return stack;
    }

    @Override
    public String toString() {
        return type + ":" + durability + " x" + amount + (meta == null ? "" : " " + meta) + (nbt == null ? "" : " tag" + nbt);
    }
}
