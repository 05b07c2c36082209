// Stand-in for Bukkit's Firework entity: it holds its meta.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Only holds meta, with no location or detonation.
 */
public class Firework {

    private FireworkMeta meta = (FireworkMeta) ItemMeta.of(Material.FIREWORK);

    public FireworkMeta getFireworkMeta() {
        return (FireworkMeta) meta.clone();
    }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = (FireworkMeta) meta.clone();
    }
}
