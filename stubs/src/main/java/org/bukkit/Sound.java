// Stand-in for Bukkit's Sound (1.8 names): the sounds CCrates plays.
package org.bukkit;

public enum Sound {
    CHICKEN_EGG_POP, LEVEL_UP, WOOD_CLICK
}
