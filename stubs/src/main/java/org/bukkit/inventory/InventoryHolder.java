// Stand-in for Bukkit's InventoryHolder; CCrates passes null.
package org.bukkit.inventory;

public interface InventoryHolder {
}
