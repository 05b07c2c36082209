/*
 * Reacts to a player clicking while holding a crate key, which is an item tagged with a "Crate"
 * value naming an existing crate. A right-click adds the player to the plugin's cooldown set,
 * opens the crate for them and uses up one key from the held stack. A left-click builds a preview
 * inventory of the crate's items, each with a lore line showing its configured chance. Players in
 * the cooldown set are ignored entirely for as long as they stay in it.
 */
package de.bellevik.ccrates.listeners;

import de.bellevik.ccrates.CCrates;
import de.bellevik.ccrates.manager.ItemBuilder;
import de.bellevik.ccrates.objects.Crate;
import de.bellevik.ccrates.versions.VersionUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerInteractListener implements Listener {

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // This check runs before anything else, so a player in the cooldown set can neither open
        // nor preview a crate.
        if (CCrates.getInstance().getCooldown().contains(event.getPlayer().getUniqueId())) {
            return;
        }
        ItemStack itemInHand = event.getPlayer().getItemInHand();
        if (itemInHand == null || itemInHand.getType() == Material.AIR) {
            return;
        }
        // The key is recognised by a "Crate" tag read through VersionUtil, and the tag's value is
        // the crate name.
        if (!VersionUtil.hasKey(itemInHand, "Crate")) {
            return;
        }
        String cratename = VersionUtil.getValue(itemInHand, "Crate");
        Crate crate = new Crate(cratename);
        // Keys that name a crate which does not exist are ignored.
        if (!crate.alreadyExists()) {
            return;
        }
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR) {
            // Open Crate
            CCrates.getInstance().getCooldown().add(event.getPlayer().getUniqueId());
            crate.openCrate(event.getPlayer());
            // Using the last key replaces the stack with air; otherwise the held stack shrinks by
            // one in place.
            if (event.getPlayer().getItemInHand().getAmount() == 1) {
                event.getPlayer().setItemInHand(new ItemBuilder(Material.AIR).build());
            } else {
                event.getPlayer().getItemInHand().setAmount(event.getPlayer().getItemInHand().getAmount() - 1);
            }
        } else if (event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_AIR) {
            // Show items
            Inventory inventory = Bukkit.createInventory(null, 54, "Crate preview: " + cratename.toUpperCase());
            inventory.clear();
            // The preview is rounded up to whole rows of nine, from 9 to 45 slots; for example, 10
            // items give 18 slots, and more than 45 items keep the 54-slot inventory created
            // first.
            int size = crate.getItemsWId(CCrates.getInstance().getFileManager().getCrates()).keySet().size();
            if (size <= 9) {
                inventory = Bukkit.createInventory(null, 9, "Crate preview: " + cratename.toUpperCase());
            } else if (size <= 18) {
                inventory = Bukkit.createInventory(null, 18, "Crate preview: " + cratename.toUpperCase());
            } else if (size <= 27) {
                inventory = Bukkit.createInventory(null, 27, "Crate preview: " + cratename.toUpperCase());
            } else if (size <= 36) {
                inventory = Bukkit.createInventory(null, 36, "Crate preview: " + cratename.toUpperCase());
            } else if (size <= 45) {
                inventory = Bukkit.createInventory(null, 45, "Crate preview: " + cratename.toUpperCase());
            }
            // The map from item to id is fetched again here and in each chance lookup below, and
            // the item's id picks which chance entry is read.
            for (ItemStack is : crate.getItemsWId(CCrates.getInstance().getFileManager().getCrates()).keySet()) {
                if (is != null) {
                    ItemMeta meta = is.getItemMeta();
                    List<String> lore = (is.getItemMeta().getLore() == null ? new ArrayList<>() : meta.getLore());
                    boolean hasChance = false;
                    for (String line : lore) {
                        if (line.contains("Chance:")) {
                            hasChance = true;
                        }
                    }
                    // With no chance line, one is appended; if any line contains "Chance:", the
                    // last lore line is dropped and a fresh chance line is appended instead.
                    if (!hasChance) {
                        // The chance comes from crates.<NAME>.items.<id>.chance, with the name
                        // uppercased.
                        lore.add("§eChance: §6" + CCrates.getInstance().getFileManager().getCrates().getInt("crates." + cratename.toUpperCase() + ".items." + crate.getItemsWId(CCrates.getInstance().getFileManager().getCrates()).get(is) + ".chance") + "%");
                    } else {
                        lore.remove(lore.size() - 1);
                        lore.add("§eChance: §6" + CCrates.getInstance().getFileManager().getCrates().getInt("crates." + cratename.toUpperCase() + ".items." + crate.getItemsWId(CCrates.getInstance().getFileManager().getCrates()).get(is) + ".chance") + "%");
                    }
                    meta.setLore(lore);
                    is.setItemMeta(meta);
                    // addItem puts each item into the next free slot in order.
                    inventory.addItem(is);
                }
            }
            event.getPlayer().openInventory(inventory);
        }
    }

    /**
     * Removes every lore line containing "Chance:" by copying the list, clearing the original and
     * re-adding the other lines, so the list passed in is changed in place and returned; a null
     * list is returned unchanged.
     */
    private List<String> removeChanceFromLore(List<String> lore) {
        if (lore == null) {
            return lore;
        }
        boolean hasChance = false;
        for (String line : lore) {
            if (line.contains("Chance:")) {
                hasChance = true;
            }
        }
        if (hasChance) {
            List<String> loreDup = new ArrayList<>(lore);
            lore.clear();
            for (String line : loreDup) {
                if (!line.contains("Chance:")) {
                    lore.add(line);
                }
            }
            return lore;
        } else {
            return lore;
        }
    }

}
