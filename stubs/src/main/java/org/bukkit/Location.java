// Stand-in for Bukkit's Location: no coordinates, only the world and whose place it is.
package org.bukkit;

public class Location {

    private final World world;
    private final String where;

    public Location(World world, String where) {
        this.world = world;
        this.where = where;
    }

    public World getWorld() {
        return world;
    }

    @Override
    public String toString() {
        return where;
    }
}
