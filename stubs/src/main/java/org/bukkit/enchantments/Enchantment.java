// Stand-in for Bukkit's Enchantment: the one CCrates uses for the glow.
package org.bukkit.enchantments;

public enum Enchantment {
    DURABILITY
}
