// Stand-in for Bukkit's InventoryClickEvent: getInventory is the top inventory, the clicker a plain Player.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's, it carries no slot, click type or view and extends no Event class.
 */
public class InventoryClickEvent {

    private final Player whoClicked;
    private final Inventory inventory;
    private final ItemStack currentItem;
    private boolean cancelled;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, ItemStack currentItem) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.currentItem = currentItem;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
