/*
 * Saves the contents of crate edit and design menus when the player closes them, and reopens crate
 * menus that are closed too early. Closing an edit menu rebuilds the crate's item list from every
 * slot, each item with a count of 1, and passes it to the crate together with the crates config.
 * Closing a design menu copies the top and bottom rows into settings under the crate name and
 * writes the settings file.
 */
package de.bellevik.ccrates.listeners;

import de.bellevik.ccrates.CCrates;
import de.bellevik.ccrates.manager.Messages;
import de.bellevik.ccrates.objects.Crate;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryCloseListener implements Listener {

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getInventory().getTitle().contains("Crate edit:")) {
            // The crate name is the title without its "Crate edit: " prefix.
            final Crate crate = new Crate(event.getInventory().getTitle().replace("Crate edit: ", ""));
            Map<ItemStack, Integer> map = new HashMap<>();
            // The contents include empty slots, which may be null, and stacks that are equal
            // collapse into a single map key.
            for (ItemStack is : event.getInventory().getContents()) {
                map.put(is, 1);
            }
            crate.setItems(map, CCrates.getInstance().getFileManager().getCrates());
            event.getPlayer().sendMessage(Messages.getMessageWithPrefix("items-set-successfully"));
        } else if (event.getInventory().getTitle().contains("Crate design")) {
            String crateName = event.getInventory().getTitle().replace("Crate design: ", "");
            // Only slots 0–8 and 18–26 are stored, under designs.<name>.<slot>, and the middle row
            // is not kept; an empty slot stores null, which removes that key.
            for (int i = 0; i < 9; i++) {
                CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName + "." + i, event.getInventory().getItem(i));
            }
            for (int i = 18; i < 27; i++) {
                CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName + "." + i, event.getInventory().getItem(i));
            }
            CCrates.getInstance().getFileManager().saveSettings();
            event.getPlayer().sendMessage(Messages.getMessageWithPrefix("operation-success"));
        } else if (event.getInventory().getTitle().contains("| §7Crate") && !event.getInventory().getTitle().contains("✔")) {
            // Reopening waits 2 ticks instead of happening inside the close event, and is skipped
            // if the player already has a menu open whose title contains the green check mark.
            Bukkit.getScheduler().scheduleSyncDelayedTask(CCrates.getInstance(), new Runnable() {
                @Override
                public void run() {
                    if (event.getPlayer().getOpenInventory() == null || !event.getPlayer().getOpenInventory().getTitle().contains("§a✔")) {
                        event.getPlayer().openInventory(event.getInventory());
                    }
                }
            }, 2);
        }
    }
}
