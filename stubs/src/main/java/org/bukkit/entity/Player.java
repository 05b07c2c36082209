// Stand-in for Bukkit's Player, a plain class: messages, menus, sounds and fireworks are printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {

    private final String name;
    private final Inventory inventory = new Inventory(36, "container.inventory");
    private boolean op;
    private int heldSlot;
    private Inventory openInventory;
    private ItemStack cursor;

    public Player(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    /** Operators have every permission, other players none. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** A line starting with "/" runs the command; any other is said to everyone. */
    public void chat(String message) {
        if (message.startsWith("/")) {
            Bukkit.dispatchCommand(this, message.substring(1));
        } else {
            Bukkit.broadcastMessage("<" + name + "> " + message);
        }
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setHeldItemSlot(int slot) {
        this.heldSlot = slot;
    }

    /** The live stack in the held hotbar slot, or null. */
    public ItemStack getItemInHand() {
        return inventory.getItem(heldSlot);
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItem(heldSlot, item);
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        this.cursor = item;
    }

    /** An open menu is closed first, with its InventoryCloseEvent. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        System.out.println("* " + name + " opens menu \"" + inventory.getTitle() + "\" (" + inventory.getSize() + " slots)");
    }

    /** The item on the cursor goes back into the player's inventory. */
    public void closeInventory() {
        if (openInventory == null) {
            return;
        }
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, openInventory));
        System.out.println("* " + name + " closes menu \"" + openInventory.getTitle() + "\"");
        openInventory = null;
        if (cursor != null) {
            inventory.addItem(cursor);
            cursor = null;
        }
    }

    /** The open menu, or the player's own inventory when none is open. */
    public Inventory getOpenInventory() {
        return openInventory != null ? openInventory : inventory;
    }

    public Location getLocation() {
        return new Location(Bukkit.getWorld(), name);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("* " + name + " hears " + sound);
    }
}
