// Stand-in for Bukkit's Material (1.8): the plugin's items and a few for the console's give.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, COAL, APPLE, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD,
    ENDER_CHEST, SKULL_ITEM, STAINED_GLASS_PANE, STAINED_CLAY, BARRIER, TRIPWIRE_HOOK, FIREWORK
}
