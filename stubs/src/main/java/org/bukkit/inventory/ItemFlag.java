// Stand-in for Bukkit's ItemFlag: the one CCrates uses.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
