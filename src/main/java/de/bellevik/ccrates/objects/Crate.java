/*
 * Runs a named crate whose items and chances are stored in the crates configuration under
 * "crates.<NAME>", with the name upper-cased. openCrate adds up each item's chance and gives the
 * key back unless the total is 100. Otherwise it builds a 100-slot reel with one copy per chance
 * point, shuffles it, and scrolls it through the middle row of a 27-slot inventory. A chain of
 * scheduled tasks slows the scroll until the item in slot 13 is handed out. setItems, getItems and
 * getItemsWId write and read that same item section, and toConfig stores the name, creation time
 * and identifier.
 */
package de.bellevik.ccrates.objects;

import de.bellevik.ccrates.CCrates;
import de.bellevik.ccrates.manager.Messages;
import de.bellevik.ccrates.versions.VersionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class Crate {

    /* Scroll index used to animate the inventory when a player opens a crate */
    int scrollIndex = 0;

    /**
     * Holds the id of the scroll task currently repeating. Each later stage cancels the task under
     * this id before storing its own, so the stages replace one another instead of stacking.
     */
    int schedId;

    private String name;
    private long createdTimestamp;
    private String uniqueIdentifier;

    /**
     * If the crates file has no section for the upper-cased name, the crate is new: it takes the
     * current time and the decimal string of the exact name's hashCode as its identifier.
     * Otherwise both values are loaded from the stored "created" and "uniqueIdentifier" entries.
     * Names that differ only in case therefore share one section.
     */
    public Crate(String name) {
        this.name = name;
        if (!CCrates.getInstance().getFileManager().getCrates().contains("crates." + getName().toUpperCase())) {
            this.createdTimestamp = System.currentTimeMillis();
            this.uniqueIdentifier = String.valueOf(getName().hashCode());
        } else {
            this.createdTimestamp = CCrates.getInstance().getFileManager().getCrates().getLong("crates." + getName().toUpperCase() + ".created");
            this.uniqueIdentifier = CCrates.getInstance().getFileManager().getCrates().getString("crates." + getName().toUpperCase() + ".uniqueIdentifier");
        }
    }

    /**
     * Counts the entries that are not null. Because the reel is filled from index 0 with no gaps,
     * this equals the next free index; for example, [a, b, null, ...] gives 2.
     */
    public int sizeOfNonNulls(ItemStack[] stacks) {
        int count = 0;
        for (ItemStack stack : stacks) {
            if (stack != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * There are three outcomes. With no items section, the key is returned and the cooldown
     * cleared. If the chances don't total 100, a message is sent, the key is returned and the
     * cooldown cleared. Otherwise the animation starts, and the cooldown is cleared only when the
     * final task runs 160 ticks later. Entries missing either "stack" or "chance" are ignored in
     * every pass.
     */
    public void openCrate(Player player) {
        // Sums the chances of usable entries. For example, chances 50, 30 and 20 give 100 and pass
        // the check below.
        int i = 0;
        if (CCrates.getInstance().getFileManager().getCrates().contains("crates." + getName().toUpperCase() + ".items")) {
            for (String key : CCrates.getInstance().getFileManager().getCrates().getConfigurationSection("crates." + getName().toUpperCase() + ".items").getKeys(false)) {
                if (CCrates.getInstance().getFileManager().getCrates().contains("crates." + getName().toUpperCase() + ".items." + key + ".stack") &&
                        CCrates.getInstance().getFileManager().getCrates().contains("crates." + getName().toUpperCase() + ".items." + key + ".chance"))
                    i += CCrates.getInstance().getFileManager().getCrates().getInt("crates." + getName().toUpperCase() + ".items." + key + ".chance");
            }


            /* Check if all chances adds up too 100 */
            if (i != 100) {
                player.sendMessage(Messages.getMessageWithPrefix("chances-arent-100"));
                // The configured key gets the crate's NBT tag so it can match keys already held.
                // If a matching stack is found, its amount goes up by one; otherwise a fresh key
                // is added.
                ItemStack stack = CCrates.getInstance().getFileManager().getSettings().getItemStack("keys." + getName().toUpperCase());
                stack = VersionUtil.addCrateNBTTag(stack, getName().toUpperCase());
                if (player.getInventory().contains(stack)) {
                    player.getInventory().getItem(player.getInventory().first(stack)).setAmount(player.getInventory().getItem(player.getInventory().first(stack)).getAmount() + 1);
                } else {
                    player.getInventory().addItem(stack);
                }
                // Taking the player off the cooldown lets them try again right away after the
                // refusal.
                if (CCrates.getInstance().getCooldown().contains(player.getUniqueId()))
                    CCrates.getInstance().getCooldown().remove(player.getUniqueId());
                return;
            }



            // Each chance point takes one reel slot. With non-negative chances that total 100,
            // each item fills exactly its chance in slots; for example, 70 and 30 give 70 copies
            // of one stack and 30 of the other.
            final ItemStack[] stacks = new ItemStack[100];
            for (String key : CCrates.getInstance().getFileManager().getCrates().getConfigurationSection("crates." + getName().toUpperCase() + ".items").getKeys(false)) {
                if (CCrates.getInstance().getFileManager().getCrates().contains("crates." + getName().toUpperCase() + ".items." + key + ".stack") &&
                        CCrates.getInstance().getFileManager().getCrates().contains("crates." + getName().toUpperCase() + ".items." + key + ".chance")) {


                    /* Add item in case according to chance */
                    for (int c = 0; c < CCrates.getInstance().getFileManager().getCrates().getInt("crates." + getName().toUpperCase() + ".items." + key + ".chance"); c++) {
                        // This is recounted on every point so it always names the first empty
                        // slot.
                        final int nonNullCount = sizeOfNonNulls(stacks);
                        // Points at or beyond the reel's length are dropped.
                        if (c >= stacks.length)
                            continue;
                        else {
                            // Target slot is the first empty one, as the reel fills from 0, so
                            // each point of chance takes one slot. On a full reel slot 0 is taken
                            // and the rest is skipped.
                            if (stacks[nonNullCount < stacks.length ? nonNullCount : 0] != null)
                                continue;
                        }
                        // Lore lines containing "Chance:" are stripped before the stack goes on
                        // the reel, so that text is neither shown in the animation nor handed out.
                        ItemStack stack = CCrates.getInstance().getFileManager().getCrates().getItemStack("crates." + getName().toUpperCase() + ".items." + key + ".stack");
                        if (stack.getItemMeta().hasLore()) {
                            ItemMeta meta = stack.getItemMeta();
                            List<String> lore = meta.getLore();
                            lore = removeChanceFromLore(lore);
                            meta.setLore(lore);
                            stack.setItemMeta(meta);
                        }
                        stacks[nonNullCount < stacks.length ? nonNullCount : 0] = stack;
                    }
                }
            }
            // Fisher–Yates shuffle. Walking down from the last index, each slot j swaps with a
            // random index in 0..j, which gives every order equal likelihood. For example, the
            // first step picks a partner from 0..99.
            Random rnd = ThreadLocalRandom.current();
            for (int j = stacks.length - 1; j > 0; j--) {
                int index = rnd.nextInt(j + 1);
                ItemStack temp = stacks[index];
                stacks[index] = stacks[j];
                stacks[j] = temp;
            }




            /* Create Inventory with top and bottom row design slots set and open it for the player */
            Inventory inventory = Bukkit.createInventory(null, 27, "§5§l" + getName() + " §8| §7Crate");
            // Rows 0–8 and 18–26 come from the settings path "designs.<NAME>.<slot>", and the
            // middle row 9–17 is left for the reel.
            inventory.clear();
            inventory.setItem(0, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".0"));
            inventory.setItem(1, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".1"));
            inventory.setItem(2, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".2"));
            inventory.setItem(3, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".3"));
            inventory.setItem(4, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".4"));
            inventory.setItem(5, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".5"));
            inventory.setItem(6, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".6"));
            inventory.setItem(7, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".7"));
            inventory.setItem(8, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".8"));

            inventory.setItem(18, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".18"));
            inventory.setItem(19, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".19"));
            inventory.setItem(20, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".20"));
            inventory.setItem(21, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".21"));
            inventory.setItem(22, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".22"));
            inventory.setItem(23, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".23"));
            inventory.setItem(24, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".24"));
            inventory.setItem(25, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".25"));
            inventory.setItem(26, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + getName().toUpperCase() + ".26"));
            // The inventory opens with the middle row still empty; the first scroll task runs at
            // delay 0 and fills it.
            player.openInventory(inventory);

            /* Fill left empty slots */
            for (int emptyIndex = stacks.length - 1; emptyIndex >= 0; emptyIndex--) {
                if (stacks[emptyIndex] == null) {
                    // The key is chosen only by count, so it does not check whether that entry has
                    // a stack; the lore stripping below runs whenever the stack has meta.
                    ItemStack stack = CCrates.getInstance().getFileManager().getCrates().getItemStack("crates." + getName().toUpperCase() + ".items." + new Random().nextInt(CCrates.getInstance().getFileManager().getCrates().getConfigurationSection("crates." + getName().toUpperCase() + ".items").getKeys(false).size()) + ".stack");
                    if (stack.getItemMeta() != null) {
                        ItemMeta meta = stack.getItemMeta();
                        List<String> lore = meta.getLore();
                        lore = removeChanceFromLore(lore);
                        meta.setLore(lore);
                        stack.setItemMeta(meta);
                    }
                    stacks[emptyIndex] = stack;
                }
            }

            /* Scheduler 1 response for scrolling over the Inventory at crate open */
            this.schedId = Bukkit.getScheduler().scheduleSyncRepeatingTask(CCrates.getInstance(), new Runnable() {
                @Override
                public void run() {
                    inventory.setItem(9, stacks[scrollIndex]);
                    inventory.setItem(10, stacks[scrollIndex + 1]);
                    inventory.setItem(11, stacks[scrollIndex + 2]);
                    inventory.setItem(12, stacks[scrollIndex + 3]);
                    inventory.setItem(13, stacks[scrollIndex + 4]);
                    inventory.setItem(14, stacks[scrollIndex + 5]);
                    inventory.setItem(15, stacks[scrollIndex + 6]);
                    inventory.setItem(16, stacks[scrollIndex + 7]);
                    inventory.setItem(17, stacks[scrollIndex + 8]);
                    player.playSound(player.getLocation(), Sound.WOOD_CLICK, 10, 10);
                    scrollIndex++;
                }
            }, 0L, 2L);

            /* Scheduler 2 response for scrolling over the Inventory at crate open */
            Bukkit.getScheduler().scheduleSyncDelayedTask(CCrates.getInstance(), new Runnable() {
                @Override
                public void run() {
                    Bukkit.getScheduler().cancelTask(schedId);
                    schedId = Bukkit.getScheduler().scheduleSyncRepeatingTask(CCrates.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            inventory.setItem(9, stacks[scrollIndex]);
                            inventory.setItem(10, stacks[scrollIndex + 1]);
                            inventory.setItem(11, stacks[scrollIndex + 2]);
                            inventory.setItem(12, stacks[scrollIndex + 3]);
                            inventory.setItem(13, stacks[scrollIndex + 4]);
                            inventory.setItem(14, stacks[scrollIndex + 5]);
                            inventory.setItem(15, stacks[scrollIndex + 6]);
                            inventory.setItem(16, stacks[scrollIndex + 7]);
                            inventory.setItem(17, stacks[scrollIndex + 8]);
                            player.playSound(player.getLocation(), Sound.WOOD_CLICK, 10, 10);
                            scrollIndex++;
                        }
                    }, 0L, 5L);
                }
            }, 40L);

            /* Scheduler 3 response for scrolling over the Inventory at crate open */
            Bukkit.getScheduler().scheduleSyncDelayedTask(CCrates.getInstance(), new Runnable() {
                @Override
                public void run() {
                    Bukkit.getScheduler().cancelTask(schedId);
                    schedId = Bukkit.getScheduler().scheduleSyncRepeatingTask(CCrates.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            inventory.setItem(9, stacks[scrollIndex]);
                            inventory.setItem(10, stacks[scrollIndex + 1]);
                            inventory.setItem(11, stacks[scrollIndex + 2]);
                            inventory.setItem(12, stacks[scrollIndex + 3]);
                            inventory.setItem(13, stacks[scrollIndex + 4]);
                            inventory.setItem(14, stacks[scrollIndex + 5]);
                            inventory.setItem(15, stacks[scrollIndex + 6]);
                            inventory.setItem(16, stacks[scrollIndex + 7]);
                            inventory.setItem(17, stacks[scrollIndex + 8]);
                            player.playSound(player.getLocation(), Sound.WOOD_CLICK, 10, 10);
                            scrollIndex++;
                        }
                    }, 0L, 15L);
                }
            }, 80L);

            /* Scheduler 4 response for scrolling over the Inventory at crate open */
            Bukkit.getScheduler().scheduleSyncDelayedTask(CCrates.getInstance(), new Runnable() {
                @Override
                public void run() {
                    Bukkit.getScheduler().cancelTask(schedId);
                    schedId = Bukkit.getScheduler().scheduleSyncRepeatingTask(CCrates.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            inventory.setItem(9, stacks[scrollIndex]);
                            inventory.setItem(10, stacks[scrollIndex + 1]);
                            inventory.setItem(11, stacks[scrollIndex + 2]);
                            inventory.setItem(12, stacks[scrollIndex + 3]);
                            inventory.setItem(13, stacks[scrollIndex + 4]);
                            inventory.setItem(14, stacks[scrollIndex + 5]);
                            inventory.setItem(15, stacks[scrollIndex + 6]);
                            inventory.setItem(16, stacks[scrollIndex + 7]);
                            inventory.setItem(17, stacks[scrollIndex + 8]);
                            player.playSound(player.getLocation(), Sound.WOOD_CLICK, 10, 10);
                            scrollIndex++;
                        }
                    }, 0L, 30L);
                }
            }, 120L);

            /* Scheduler 5 stops scrolling, hands out the middle item and shows the result */
            Bukkit.getScheduler().scheduleSyncDelayedTask(CCrates.getInstance(), new Runnable() {
                @Override
                public void run() {
                    Bukkit.getScheduler().cancelTask(schedId);
                    player.playSound(player.getLocation(), Sound.LEVEL_UP, 3, 1);
                    player.getInventory().addItem(inventory.getItem(13));
                    spawnFirework(player.getLocation());
                    // A second inventory, with the reel's contents and the title followed by a
                    // check mark, replaces the open one to show the final row.
                    Inventory fakeInv = Bukkit.createInventory(null, 27, inventory.getTitle() + " §a✔");
                    fakeInv.setContents(inventory.getContents());
                    player.openInventory(fakeInv);
                    // The cooldown is cleared only here, after the prize is given.
                    if(CCrates.getInstance().getCooldown().contains(player.getUniqueId()))
                        CCrates.getInstance().getCooldown().remove(player.getUniqueId());
                }
            }, 160L);
        } else {
            // No items section exists. The key is forced to an amount of one before the lookup,
            // because Bukkit's contains and first match the amount as well as the item.
            ItemStack stack = CCrates.getInstance().getFileManager().getSettings().getItemStack("keys." + getName().toUpperCase());
            stack = VersionUtil.addCrateNBTTag(stack, getName().toUpperCase());
            stack.setAmount(1);
            if (player.getInventory().contains(stack)) {
                player.getInventory().getItem(player.getInventory().first(stack)).setAmount(player.getInventory().getItem(player.getInventory().first(stack)).getAmount() + 1);
            } else {
                player.getInventory().addItem(stack);
            }
            if(CCrates.getInstance().getCooldown().contains(player.getUniqueId()))
                CCrates.getInstance().getCooldown().remove(player.getUniqueId());
        }
    }

    /**
     * Power 0 gives the shortest flight before the burst. The primary and fade colors are picked
     * separately, so they usually differ.
     */
    private void spawnFirework(Location location) {
        /* Spawn fireworks after crate got opened */
        Firework fw = (Firework) location.getWorld().spawnEntity(location, EntityType.FIREWORK);
        FireworkMeta fwm = fw.getFireworkMeta();
        fwm.setPower(0);
        fwm.addEffect(FireworkEffect.builder().withColor(pickRandomColor()).flicker(true).withFade(pickRandomColor()).trail(true).build());
        fw.setFireworkMeta(fwm);
    }

    /**
     * nextInt(17) yields 0 to 16, and each value has a case, so the trailing recursive call is not
     * reached.
     */
    private Color pickRandomColor() {
        /* Select random color and return in in the correct type */
        switch (new Random().nextInt(17)) {
            case 0:
                return Color.AQUA;
            case 1:
                return Color.BLACK;
            case 2:
                return Color.BLUE;
            case 3:
                return Color.FUCHSIA;
            case 4:
                return Color.GRAY;
            case 5:
                return Color.GREEN;
            case 6:
                return Color.LIME;
            case 7:
                return Color.MAROON;
            case 8:
                return Color.NAVY;
            case 9:
                return Color.OLIVE;
            case 10:
                return Color.ORANGE;
            case 11:
                return Color.PURPLE;
            case 12:
                return Color.RED;
            case 13:
                return Color.SILVER;
            case 14:
                return Color.TEAL;
            case 15:
                return Color.WHITE;
            case 16:
                return Color.YELLOW;
        }
        return pickRandomColor(); /* Safety */
    }

    public String getName() {
        return name;
    }

    /**
     * Checks the "cratenames" list for the upper-cased name. This list is separate from the
     * "crates.<NAME>" section the constructor checks.
     */
    public boolean alreadyExists() {
        return CCrates.getInstance().getFileManager().getCrates().getStringList("cratenames").contains(getName().toUpperCase());
    }

    /**
     * A null lore is returned as is. If any line contains "Chance:", the given list is cleared in
     * place and refilled from a copy without those lines, so the caller's list object changes and
     * is also returned. For example, ["Rare", "Chance: 5%"] becomes ["Rare"].
     */
    private List<String> removeChanceFromLore(List<String> lore) {
        if (lore == null)
            return lore;
        boolean found = false;
        for (final String line : lore) {
            if (line.contains("Chance:"))
                found = true;
        }
        if (found) {
            List<String> loreDup = new ArrayList<>(lore);
            lore.clear();
            for (final String line : loreDup) {
                if (!line.contains("Chance:")) {
                    lore.add(line);
                }
            }
            return lore;
        }
        return lore;
    }

    /**
     * Writes the exact-case name, the timestamp and the identifier under the upper-cased key, then
     * saves the whole configuration to the crates file. A save failure is printed, and the values
     * stay only in memory.
     */
    public void toConfig(FileConfiguration configuration) {
        configuration.set("crates." + getName().toUpperCase() + ".exactName", getName());
        configuration.set("crates." + getName().toUpperCase() + ".created", getCreatedTimestamp());
        configuration.set("crates." + getName().toUpperCase() + ".uniqueIdentifier", getUniqueIdentifier());
        try {
            configuration.save(CCrates.getInstance().getFileManager().getCratesFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A chance of 100 always succeeds. Otherwise it draws 0–99, lifts 0 to 1, and succeeds when
     * the draw is at least 100 − chance. For chance 30, draws 70–99 succeed, which is 30 of 100
     * values.
     */
    private boolean isItemInCase(int chance) {
        if (chance == 100)
            return true;
        int i = new Random().nextInt(100);
        if (i == 0)
            i = 1;
        return i >= 100 - chance;
    }

    /**
     * Replaces the crate's items. Keys are numbered from 0 in map iteration order. Null stacks are
     * skipped without using up a number, so keys stay consecutive.
     */
    public void setItems(Map<ItemStack, Integer> map, FileConfiguration configuration) {
        // Clearing the section first removes old entries, so a shorter list leaves no stale
        // higher-numbered keys behind.
        configuration.set("crates." + getName().toUpperCase() + ".items", null);
        int i = 0;
        for (ItemStack stack : map.keySet()) {
            if (stack != null) {
                configuration.set("crates." + getName().toUpperCase() + ".items." + i + ".stack", stack);
                configuration.set("crates." + getName().toUpperCase() + ".items." + i + ".chance", map.get(stack));
                i++;
            }
        }
        // The save covers the whole configuration. If it fails, the error is printed and the new
        // items exist only in memory.
        try {
            configuration.save(CCrates.getInstance().getFileManager().getCratesFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stacks of usable entries in the section's key order, or an empty list when the
     * section is missing.
     */
    public List<ItemStack> getItems(FileConfiguration configuration) {
        List<ItemStack> list = new ArrayList<>();
        if (configuration.contains("crates." + getName().toUpperCase() + ".items")) {
            for (String key : configuration.getConfigurationSection("crates." + getName().toUpperCase() + ".items").getKeys(false)) {
                if (configuration.contains("crates." + getName().toUpperCase() + ".items." + key + ".stack") &&
                        configuration.contains("crates." + getName().toUpperCase() + ".items." + key + ".chance")) {
                    list.add(configuration.getItemStack("crates." + getName().toUpperCase() + ".items." + key + ".stack"));
                }
            }
        }
        return list;
    }

    /**
     * Maps each stack to its key parsed as an integer, so a non-numeric key makes Integer.valueOf
     * throw. Because this is a HashMap, stacks that are equal collapse into one entry, and the key
     * read last wins.
     */
    public Map<ItemStack, Integer> getItemsWId(FileConfiguration configuration) {
        Map<ItemStack, Integer> map = new HashMap<>();
        if (configuration.contains("crates." + getName().toUpperCase() + ".items")) {
            for (String key : configuration.getConfigurationSection("crates." + getName().toUpperCase() + ".items").getKeys(false)) {
                if (configuration.contains("crates." + getName().toUpperCase() + ".items." + key + ".stack") &&
                        configuration.contains("crates." + getName().toUpperCase() + ".items." + key + ".chance")) {
                    ItemStack stack = configuration.getItemStack("crates." + getName().toUpperCase() + ".items." + key + ".stack");
                    map.put(stack, Integer.valueOf(key));
                }
            }
        }
        return map;
    }

    public long getCreatedTimestamp() {
        return createdTimestamp;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * This is the hash string made for a new crate, or the value loaded from the config for an
     * existing one.
     */
    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

}
