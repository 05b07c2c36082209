// Stand-in for Bukkit's Inventory (1.8 API, with getTitle), a plain class: slots hold copies of what is put in.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {

    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public String getTitle() {
        return title;
    }

    /** The stored stack itself, or null. */
    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    /** Fills similar stacks up to 64, then empty slots; returns what did not fit by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int s = 0; s < stacks.length; s++) {
            int left = stacks[s].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < items.length && left > 0; i++) {
                    if (pass == 0 ? stacks[s].isSimilar(items[i]) : items[i] == null) {
                        if (items[i] == null) {
                            items[i] = stacks[s].clone();
                            items[i].setAmount(0);
                        }
                        int put = Math.min(left, 64 - items[i].getAmount());
                        items[i].setAmount(items[i].getAmount() + put);
                        left -= put;
                    }
                }
            }
            if (left > 0) {
                ItemStack rest = stacks[s].clone();
                rest.setAmount(left);
                leftover.put(s, rest);
            }
        }
        return leftover;
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] contents) {
        for (int i = 0; i < items.length; i++) {
            setItem(i, i < contents.length ? contents[i] : null);
        }
    }

    public boolean contains(ItemStack item) {
        return first(item) >= 0;
    }

    /** The first slot holding an equal stack, amount included, or -1. */
    public int first(ItemStack item) {
        for (int i = 0; i < items.length; i++) {
            if (item.equals(items[i])) {
                return i;
            }
        }
        return -1;
    }
}
