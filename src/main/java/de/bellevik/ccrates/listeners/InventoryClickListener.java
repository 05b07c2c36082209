/*
 * Handles clicks in the plugin's chest menus, which it recognises only by their inventory titles.
 * It cancels clicks in crate, preview and list menus, and turns clicks on certain item types in
 * the crate-list menus into a submenu or a chat command. A click on an ender chest in the
 * top-level list opens a nine-slot submenu whose title carries the crate name. A click on that
 * submenu's key or delete icon makes the player run the matching command with that name, then
 * closes the menu.
 */
package de.bellevik.ccrates.listeners;

import de.bellevik.ccrates.manager.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class InventoryClickListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Cancelling keeps the clicked item from moving; in a design menu only barrier clicks are
        // cancelled, so the other items there stay movable.
        if (event.getInventory().getTitle().contains("| §7Crate") || event.getInventory().getTitle().contains("Crate preview:") || (event.getInventory().getTitle().contains("design") && event.getCurrentItem() != null && event.getCurrentItem().getType() == Material.BARRIER) || event.getInventory().getTitle().contains("Crate list")) {
            event.setCancelled(true);
        }
        // Clicks on empty slots or outside the window have no current item, but the cancellation
        // above has already been applied to them.
        if (event.getCurrentItem() == null) {
            return;
        }
        // This test must come before the plain "Crate list" branch, because a submenu title such
        // as "Crate list: FOO" also contains "Crate list".
        if (event.getInventory().getTitle().contains("Crate list: ")) {
            // The crate name is what is left of the title once the prefix is removed, so the title
            // "Crate list: FOO" sends "/ccrate delete FOO" as if the player had typed it.
            if (event.getCurrentItem().getType() == Material.STAINED_CLAY) {
                ((Player) event.getWhoClicked()).chat("/ccrate delete " + event.getInventory().getTitle().replace("Crate list: ", ""));
                event.getWhoClicked().closeInventory();
            } else if (event.getCurrentItem().getType() == Material.TRIPWIRE_HOOK) {
                ((Player) event.getWhoClicked()).chat("/ccrate key " + event.getInventory().getTitle().replace("Crate list: ", "") + " 1 " + event.getWhoClicked().getName());
                event.getWhoClicked().closeInventory();
            }
        } else if (event.getInventory().getTitle().contains("Crate list")) {
            if (event.getCurrentItem().getType() == Material.ENDER_CHEST) {
                // The ender chest's display name becomes the crate name in the submenu title, and
                // the branch above reads it back from there.
                Inventory inventory = Bukkit.createInventory(null, 9, "Crate list: " + event.getCurrentItem().getItemMeta().getDisplayName());
                inventory.setItem(3, new ItemBuilder(Material.TRIPWIRE_HOOK).setDisplayname("§eGet Crate Key").build());
                // Sub-ID 14 sets the clay's data value, but the delete branch matches on the
                // material alone.
                inventory.setItem(5, new ItemBuilder(Material.STAINED_CLAY).setSubID(14).setDisplayname("§cDelete").build());
                event.getWhoClicked().openInventory(inventory);
            }
        }
    }
}
