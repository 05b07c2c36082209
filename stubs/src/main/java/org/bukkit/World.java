// Stand-in for Bukkit's World: it has no blocks; spawning a firework prints a line.
package org.bukkit;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;

public class World {

    /** FIREWORK is the only entity type there is. */
    public Firework spawnEntity(Location location, EntityType type) {
        System.out.println("* firework launched at " + location);
        return new Firework();
    }
}
