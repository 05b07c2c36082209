// Stand-in for Bukkit's FireworkMeta: power and effects.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {

    /**
     * Stores any power; Bukkit throws for one below 0 or above 127.
     */
    public void setPower(int power) {
        put("power", power);
    }

    @SuppressWarnings("unchecked")
    public void addEffect(FireworkEffect effect) {
        ((List<Object>) data.computeIfAbsent("effects", key -> new ArrayList<>())).add(effect);
    }
}
