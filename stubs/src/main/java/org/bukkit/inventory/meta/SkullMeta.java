// Stand-in for Bukkit's SkullMeta: the owner only.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {

    public boolean setOwner(String owner) {
        put("skull-owner", owner);
        return true;
    }
}
