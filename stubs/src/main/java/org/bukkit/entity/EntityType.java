// Stand-in for Bukkit's EntityType: the firework only.
package org.bukkit.entity;

public enum EntityType {
    FIREWORK
}
