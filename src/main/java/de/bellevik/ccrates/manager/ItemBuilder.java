package de.bellevik.ccrates.manager;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Builds an ItemStack in chained steps. AIR has no meta, so only build() is called on it.
 */
public class ItemBuilder {

    private ItemStack itemStack;

    public ItemBuilder(Material material) {
        this.itemStack = new ItemStack(material);
    }

    public ItemBuilder setDisplayname(String displayname) {
        ItemMeta meta = this.itemStack.getItemMeta();
        meta.setDisplayName(displayname);
        this.itemStack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setLore(String... lore) {
        ItemMeta meta = this.itemStack.getItemMeta();
        meta.setLore(Arrays.asList(lore));
        this.itemStack.setItemMeta(meta);
        return this;
    }

    /**
     * The data value, for example the colour of panes and clay, or 3 for a player head.
     */
    public ItemBuilder setSubID(int subID) {
        this.itemStack.setDurability((short) subID);
        return this;
    }

    public ItemBuilder setAmount(int amount) {
        this.itemStack.setAmount(amount);
        return this;
    }

    /**
     * Adds a hidden enchantment, so the item glows without an enchantment line.
     */
    public ItemBuilder addEnchantmentGlowing() {
        ItemMeta meta = this.itemStack.getItemMeta();
        meta.addEnchant(Enchantment.DURABILITY, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        this.itemStack.setItemMeta(meta);
        return this;
    }

    /**
     * Only for player heads (SKULL_ITEM with sub-ID 3).
     */
    public ItemBuilder setSkullOwner(String owner) {
        SkullMeta meta = (SkullMeta) this.itemStack.getItemMeta();
        meta.setOwner(owner);
        this.itemStack.setItemMeta(meta);
        return this;
    }

    public ItemStack build() {
        return this.itemStack;
    }
}
