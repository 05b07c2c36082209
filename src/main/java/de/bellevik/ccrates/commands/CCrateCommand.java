/*
 * Handles the /ccrate command for players. With no arguments it shows plugin info; otherwise it
 * branches on the argument count and then on the first argument to list, create, delete, edit,
 * open, design or hand out keys for crates. Crate data lives in the crates file under "cratenames"
 * and "crates.<NAME>". Each crate's key item and design panes live in the settings file under
 * "keys.<NAME>" and "designs.<NAME>.<slot>". Both files are reached through the plugin singleton's
 * file manager and saved after each change, with the config paths built from the upper-cased crate
 * name. Help text comes from the subcommand map, which stays empty until loadSubcommands is called
 * after construction.
 */
package de.bellevik.ccrates.commands;

import de.bellevik.ccrates.CCrates;
import de.bellevik.ccrates.manager.ItemBuilder;
import de.bellevik.ccrates.manager.Messages;
import de.bellevik.ccrates.objects.Crate;
import de.bellevik.ccrates.versions.VersionUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CCrateCommand implements CommandExecutor {

    /**
     * Maps each subcommand's usage text to its description for the help listing. As a HashMap it
     * lists entries in hash order, not in the order they were loaded.
     */
    private Map<String, String> subcommands;

    public CCrateCommand() {
        this.subcommands = new HashMap<>();
    }

    /**
     * Takes pairs of {usage, description}, for example {"create <name>", "creates a crate"}.
     * Arrays of any other length are skipped without notice, and a repeated usage key overwrites
     * the earlier description. Returns this so the call can be chained onto the constructor.
     */
    public CCrateCommand loadSubcommands(List<String[]> list) {
        for (String[] strings : list) {
            if (strings.length == 2)
                this.subcommands.put(strings[0], strings[1]);
        }
        return this;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Console and command-block senders get false and nothing else, and the cast below relies
        // on this check having passed.
        if (!(commandSender instanceof Player))
            return false;

        Player player = (Player) commandSender;

        // The bare command shows the info block to any player, without a permission check.
        if (args.length == 0) {
            player.sendMessage("§2§lC§a§lCrates Plugin §7by §bExampleDev");
            player.sendMessage("§ePlugin Version: §6" + CCrates.getInstance().getDescription().getVersion());
            player.sendMessage("§7Website: §fexampledev.example");
            player.sendMessage("§7YouTube Channel: §fhttps://channel.example/exampledev");
            player.sendMessage("§3/ccrate §chelp");
        } else if (args.length == 1) {
            // One-argument forms, help included, are reserved for holders of ccrate.admin.
            if (!player.hasPermission("ccrate.admin")) {
                player.sendMessage(Messages.getMessageWithPrefix("no-perms"));
                return false;
            } else {
                // Prints one line per map entry, so an empty map leaves only the header line.
                if (args[0].equalsIgnoreCase("help")) {
                    player.sendMessage("§2§lC§a§lCrates Plugin §7by §bExampleDev");
                    for (String key : this.getSubcommands().keySet()) {
                        player.sendMessage("§7/ccrate " + key + " §8| §b" + this.getSubcommands().get(key));
                    }
                } else if (args[0].equalsIgnoreCase("list")) {
                    if (CCrates.getInstance().getFileManager().getCrates().getStringList("cratenames") == null) {
                        player.sendMessage(CCrates.getPrefix() + "§c/");
                        return false;
                    }
                    List<String> crateNames = CCrates.getInstance().getFileManager().getCrates().getStringList("cratenames");
                    // An empty crate list is answered with the short error line and false, so
                    // Bukkit also shows the usage text.
                    if (crateNames.size() == 0) {
                        player.sendMessage(CCrates.getPrefix() + "§c/");
                        return false;
                    }
                    // 54 is the size of a six-row chest inventory, so up to 54 crates fit with one
                    // ender chest each, named after the crate and carrying its unique identifier
                    // in the lore. Larger counts switch to a text listing.
                    if (crateNames.size() <= 54) {
                        // The inventory is created without a holder, so it is tied to no block or
                        // entity.
                        Inventory inventory = Bukkit.createInventory(null, 54, "Crate list");
                        for (String key : crateNames) {
                            inventory.addItem(new ItemBuilder(Material.ENDER_CHEST).setDisplayname(new Crate(key).getName()).setLore("§3UniqueID: §b" + new Crate(key).getUniqueIdentifier()).build());
                        }
                        player.openInventory(inventory);
                        player.playSound(player.getLocation(), Sound.CHICKEN_EGG_POP, 3.0f, 1.0f);
                    } else {
                        player.sendMessage(Messages.getMessageWithPrefix("crate-size-to-big"));
                        // The text fallback reads each crate's "crates.<key>.exactName" value and
                        // joins the results with ", ".
                        String finalstring = "";
                        for (String key : crateNames) {
                            finalstring += CCrates.getInstance().getFileManager().getCrates().getString("crates." + key + ".exactName") + ", ";
                        }
                        // Cuts the trailing ", " from the joined text, so "A, B, " becomes "A, B".
                        // This branch only runs with more than 54 names, so the string always has
                        // those two characters to remove.
                        finalstring = finalstring.substring(0, finalstring.length() - 2);
                        player.sendMessage(CCrates.getPrefix() + finalstring);
                    }
                } else {
                    // An unknown one-argument subcommand falls back to the help listing.
                    player.sendMessage("§2§lC§a§lCrates Plugin §7by §bExampleDev");
                    for (String key : this.getSubcommands().keySet()) {
                        player.sendMessage("§7/ccrate " + key + " §8| §b" + this.getSubcommands().get(key));
                    }
                }
            }
        } else if (args.length == 2) {
            // Every two-argument subcommand needs ccrate.admin, checked once before dispatch.
            if (!player.hasPermission("ccrate.admin")) {
                player.sendMessage(Messages.getMessageWithPrefix("no-perms"));
                return false;
            } else {
                if (args[0].equalsIgnoreCase("create")) {
                    String crateName = args[1];

                    Crate crate = new Crate(crateName);
                    // Creation only proceeds when the crate is absent, and toConfig writes the new
                    // crate's data into the crates configuration.
                    if (!crate.alreadyExists()) {
                        crate.toConfig(CCrates.getInstance().getFileManager().getCrates());

                        // The name joins the "cratenames" list upper-cased, and the crates file is
                        // saved before the settings are touched.
                        List<String> crateNames = CCrates.getInstance().getFileManager().getCrates().getStringList("cratenames");
                        crateNames.add(crateName.toUpperCase());
                        CCrates.getInstance().getFileManager().getCrates().set("cratenames", crateNames);
                        CCrates.getInstance().getFileManager().saveCrates();

                        // Builds the default key: a glowing skull item with sub id 3 and amount 1,
                        // named after the crate, with a two-line lore whose text comes from the
                        // messages file.
                        ItemStack stack = new ItemBuilder(Material.SKULL_ITEM).setSubID(3).setAmount(1).addEnchantmentGlowing().setDisplayname("§d§lCrate Key: §5§l" + crate.getName().toUpperCase())
                                .setLore("§b" + Messages.getMessage("leftclick") + " §8«×» §b" + Messages.getMessage("rightclick"), "§7" + Messages.getMessage("leftclick-explanation") + " §8| §7" + Messages.getMessage("rightclick-explanation"))
                                .setSkullOwner("SampleHead")
                                .build();
                        // The tagged stack returned here is what gets stored, so the result is
                        // reassigned rather than discarded.
                        stack = VersionUtil.addCrateNBTTag(stack, crateName.toUpperCase());
                        CCrates.getInstance().getFileManager().getSettings().set("keys." + crateName.toUpperCase(), stack);
                        // Writes the default design: panes for slots 0–8 and 18–26, the top and
                        // bottom rows of a 27-slot view. All use sub id 10 except slots 4 and 22,
                        // the middle column, which use sub id 2. Slots 9–17 are not stored; the
                        // design view fills them itself.
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".0", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".1", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".2", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".3", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".4", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(2).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".5", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".6", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".7", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".8", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".18", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".19", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".20", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".21", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".22", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(2).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".23", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".24", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".25", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase() + ".26", new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(10).setDisplayname(" ").build());
                        // A single save persists both the new key and all eighteen design entries.
                        CCrates.getInstance().getFileManager().saveSettings();

                        player.sendMessage(Messages.getMessageWithPrefix("operation-success"));
                    } else {
                        player.sendMessage(Messages.getMessageWithPrefix("crate-does-exist"));
                    }
                } else if (args[0].equalsIgnoreCase("delete")) {
                    String crateName = args[1];

                    Crate crate = new Crate(crateName);
                    // Deletion removes the crate from all four places it is stored: the name list,
                    // its "crates" section, its key and its design.
                    if (crate.alreadyExists()) {

                        List<String> crateNames = CCrates.getInstance().getFileManager().getCrates().getStringList("cratenames");
                        // List.remove drops the first matching upper-cased entry only, and leaves
                        // the list unchanged when there is no match.
                        crateNames.remove(crateName.toUpperCase());
                        CCrates.getInstance().getFileManager().getCrates().set("cratenames", crateNames);
                        // Setting a path to null removes that whole section from the Bukkit
                        // configuration, child keys included.
                        CCrates.getInstance().getFileManager().getCrates().set("crates." + crateName.toUpperCase(), null);
                        CCrates.getInstance().getFileManager().saveCrates();
                        CCrates.getInstance().getFileManager().getSettings().set("keys." + crateName.toUpperCase(), null);
                        CCrates.getInstance().getFileManager().getSettings().set("designs." + crateName.toUpperCase(), null);
                        CCrates.getInstance().getFileManager().saveSettings();

                        player.sendMessage(Messages.getMessageWithPrefix("operation-success"));

                    } else {
                        player.sendMessage(Messages.getMessageWithPrefix("crate-doesnt-exist"));
                    }
                } else if (args[0].equalsIgnoreCase("edit")) {
                    String crateName = args[1];

                    Crate crate = new Crate(crateName);
                    // Opens a 54-slot editor titled with the upper-cased name and filled with the
                    // crate's stored items.
                    if (crate.alreadyExists()) {


                        Inventory inventory = Bukkit.createInventory(null, 54, "Crate edit: " + crateName.toUpperCase());
                        for (ItemStack stack : crate.getItems(CCrates.getInstance().getFileManager().getCrates())) {
                            // Null entries from getItems are skipped. addItem fills the first free
                            // slots, so the editor shows the items packed together without gaps.
                            if (stack != null) {
                                ItemMeta meta = stack.getItemMeta();
                                // An item without lore gets an empty list, so the stripping step
                                // below always has a list to work on.
                                List<String> lore = stack.getItemMeta().getLore() == null ? new ArrayList<>() : meta.getLore();
                                // Lore lines containing "Chance:" are removed before display, so
                                // the editor shows the items without their chance text.
                                lore = this.removeChanceFromLore(lore);
                                meta.setLore(lore);
                                stack.setItemMeta(meta);


                                inventory.addItem(stack);
                            }

                        }
                        player.openInventory(inventory);
                    } else {
                        player.sendMessage(Messages.getMessageWithPrefix("crate-doesnt-exist"));
                    }
                } else if (args[0].equalsIgnoreCase("open")) {
                    String crateName = args[1];

                    Crate crate = new Crate(crateName);
                    if (crate.alreadyExists()) {
                        // Opening goes through Crate.openCrate for the sender and grants the crate
                        // without using a key.
                        crate.openCrate(player);
                    } else {
                        player.sendMessage(Messages.getMessageWithPrefix("crate-doesnt-exist"));
                    }
                } else if (args[0].equalsIgnoreCase("setkey")) {
                    String crateName = args[1];

                    Crate crate = new Crate(crateName);
                    if (crate.alreadyExists()) {
                        // The held item becomes the crate's key. An empty hand or air is refused
                        // with a short red X instead.
                        if (player.getItemInHand() != null && player.getItemInHand().getType() != Material.AIR) {
                            ItemStack stack = player.getItemInHand();
                            // The held stack is tagged with the upper-cased crate name and stored
                            // under "keys.<NAME>", replacing the default key written at creation.
                            stack = VersionUtil.addCrateNBTTag(stack, crateName.toUpperCase());
                            CCrates.getInstance().getFileManager().getSettings().set("keys." + crateName.toUpperCase(), stack);
                            CCrates.getInstance().getFileManager().saveSettings();

                            player.sendMessage(Messages.getMessageWithPrefix("operation-success"));
                        } else {
                            player.sendMessage("§4X");
                        }
                    } else {
                        player.sendMessage(Messages.getMessageWithPrefix("crate-doesnt-exist"));
                    }
                } else if (args[0].equalsIgnoreCase("design")) {
                    String crateName = args[1];

                    Crate crate = new Crate(crateName);
                    if (crate.alreadyExists()) {
                        // Builds a 27-slot design view. The top and bottom rows are loaded from
                        // "designs.<NAME>.<slot>", and a missing path gives null, which leaves
                        // that slot empty.
                        Inventory inventory = Bukkit.createInventory(null, 27, "Crate design: " + crateName.toUpperCase());
                        inventory.setItem(0, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".0"));
                        inventory.setItem(1, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".1"));
                        inventory.setItem(2, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".2"));
                        inventory.setItem(3, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".3"));
                        inventory.setItem(4, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".4"));
                        inventory.setItem(5, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".5"));
                        inventory.setItem(6, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".6"));
                        inventory.setItem(7, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".7"));
                        inventory.setItem(8, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".8"));
                        inventory.setItem(18, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".18"));
                        inventory.setItem(19, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".19"));
                        inventory.setItem(20, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".20"));
                        inventory.setItem(21, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".21"));
                        inventory.setItem(22, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".22"));
                        inventory.setItem(23, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".23"));
                        inventory.setItem(24, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".24"));
                        inventory.setItem(25, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".25"));
                        inventory.setItem(26, CCrates.getInstance().getFileManager().getSettings().getItemStack("designs." + crateName.toUpperCase() + ".26"));
                        // Fills slots 9–17, the middle row, with barrier items named "§cX", so
                        // that row is never loaded from the design entries.
                        for (int i = 9; i < 18; i++) {
                            inventory.setItem(i, new ItemBuilder(Material.BARRIER).setDisplayname("§cX").build());
                        }
                        player.openInventory(inventory);
                    } else {
                        player.sendMessage(Messages.getMessageWithPrefix("crate-doesnt-exist"));
                    }
                } else {
                    player.sendMessage("§2§lC§a§lCrates Plugin §7by §bExampleDev");
                    for (String key : this.getSubcommands().keySet()) {
                        player.sendMessage("§7/ccrate " + key + " §8| §b" + this.getSubcommands().get(key));
                    }
                }
            }
        } else if (args.length == 3) {
            // Only keyall checks the permission in this branch. Any other three-argument input
            // reaches the help listing without a permission check.
            if (args[0].equalsIgnoreCase("keyall")) {
                if (!player.hasPermission("ccrate.admin")) {
                    player.sendMessage(Messages.getMessageWithPrefix("no-perms"));
                    return false;
                }
                // Input that is not all digits, such as "-1", "1.5" or "x", is refused before any
                // parsing happens.
                if (!args[2].matches("\\d+")) {
                    player.sendMessage(Messages.getMessageWithPrefix("last-arg-has-to-be-number"));
                    return false;
                }
                // BigInteger parses digit strings of any length. min caps the value at
                // Integer.MAX_VALUE before intValue, so "99999999999" becomes 2147483647 instead
                // of wrapping around, and the clamp below then cuts it to 64.
                int amount = new BigInteger(args[2]).min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue();
                // The amount is clamped to a single stack: 0 becomes 1 and 100 becomes 64, as does
                // a number past the int range. The regex above admits digits only, so no sign
                // reaches BigInteger.
                if (amount < 1) amount = 1;
                if (amount > 64) amount = 64;

                String crateName = args[1];
                Crate crate = new Crate(crateName);
                if (crate.alreadyExists()) {
                    // Each online player gets a stack built from a fresh read of the stored key,
                    // tagged and sized to the clamped amount.
                    for (Player players : Bukkit.getOnlinePlayers()) {
                            ItemStack stack = CCrates.getInstance().getFileManager().getSettings().getItemStack("keys." + crateName.toUpperCase());
                            stack = VersionUtil.addCrateNBTTag(stack, crateName.toUpperCase());
                            stack.setAmount(amount);
                            // addItem returns whatever did not fit in the inventory, and that
                            // return value is ignored here, so a full inventory receives only part
                            // of the stack or none of it.
                            players.getInventory().addItem(stack);

                        // The sound plays at each recipient's own location, so players far from
                        // the sender hear it too.
                        players.playSound(players.getLocation(), Sound.LEVEL_UP, 3.0f, 1.0f);
                    }
                    // A single broadcast after the loop tells every player, sender included, that
                    // keys were handed out.
                    Bukkit.broadcastMessage(Messages.getMessageWithPrefix("received-crate-token"));

                } else {
                    player.sendMessage(Messages.getMessageWithPrefix("crate-doesnt-exist"));
                }
            } else {
                player.sendMessage("§2§lC§a§lCrates Plugin §7by §bExampleDev");
                for (String key : this.getSubcommands().keySet()) {
                    player.sendMessage("§7/ccrate " + key + " §8| §b" + this.getSubcommands().get(key));
                }
            }
        } else if (args.length == 4) {
            // The form is "key <crate> <amount> <player>". The checks run in this order:
            // permission, digit-only amount, online target, then crate existence. Each early
            // failure sends a message and returns false.
            if (args[0].equalsIgnoreCase("key")) {
                if (!player.hasPermission("ccrate.admin")) {
                    player.sendMessage(Messages.getMessageWithPrefix("no-perms"));
                    return false;
                }
                if (!args[2].matches("\\d+")) {
                    player.sendMessage(Messages.getMessageWithPrefix("last-arg-has-to-be-number"));
                    return false;
                }
                // Bukkit.getPlayer looks up online players only, so an offline target name is
                // refused here.
                if (Bukkit.getPlayer(args[3]) == null) {
                    player.sendMessage(Messages.getMessageWithPrefix("player-couldnt-be-found"));
                    return false;
                }
                // Clamped the same way as keyall, so "0" gives one key and "500" gives 64.
                int amount = new BigInteger(args[2]).min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue();
                if (amount < 1) amount = 1;
                if (amount > 64) amount = 64;

                String crateName = args[1];
                Crate crate = new Crate(crateName);
                if (crate.alreadyExists()) {
                    ItemStack stack = CCrates.getInstance().getFileManager().getSettings().getItemStack("keys." + crateName.toUpperCase());
                    stack = VersionUtil.addCrateNBTTag(stack, crateName.toUpperCase());
                    stack.setAmount(amount);
                    // The target is looked up by name again on each use, and every lookup runs
                    // within the same command call.
                    Bukkit.getPlayer(args[3]).getInventory().addItem(stack);

                    Bukkit.getPlayer(args[3]).playSound(Bukkit.getPlayer(args[3]).getLocation(), Sound.LEVEL_UP, 3.0f, 1.0f);
                    // Only the recipient is told about the keys, unlike keyall's server-wide
                    // broadcast.
                    Bukkit.getPlayer(args[3]).sendMessage(Messages.getMessageWithPrefix("received-crate-token"));

                } else {
                    player.sendMessage(Messages.getMessageWithPrefix("crate-doesnt-exist"));
                }
            } else {
                // Any other four-argument input shows the help listing without a permission check.
                player.sendMessage("§2§lC§a§lCrates Plugin §7by §bExampleDev");
                for (String key : this.getSubcommands().keySet()) {
                    player.sendMessage("§7/ccrate " + key + " §8| §b" + this.getSubcommands().get(key));
                }
            }
        } else {
            // Five or more arguments also fall back to the help listing.
            player.sendMessage("§2§lC§a§lCrates Plugin §7by §bExampleDev");
            for (String key : this.getSubcommands().keySet()) {
                player.sendMessage("§7/ccrate " + key + " §8| §b" + this.getSubcommands().get(key));
            }
        }

        // The command was handled. Only the early error returns give false, after which Bukkit
        // also shows the usage text from the command's plugin description.
        return true;
    }

    /**
     * Returns the live map rather than a copy, so any change a caller makes shows up in later help
     * output.
     */
    public Map<String, String> getSubcommands() {
        return subcommands;
    }

    /**
     * Returns null unchanged. Otherwise it deletes, in place, every line containing "Chance:" and
     * returns the same list object, so the list must be mutable. Example: ["Rare", "Chance: 5%"]
     * becomes ["Rare"]. The first loop only checks whether such a line exists, so lore without one
     * is returned untouched.
     */
    private List<String> removeChanceFromLore(List<String> lore) {
        if (lore == null)
            return lore;
        boolean found = false;
        for (String l : lore) {
            if (l.contains("Chance:")) {
                found = true;
            }
        }
        if (found) {
            // The copy is iterated while the original is cleared and refilled. Removing from the
            // list inside its own for-each loop would throw ConcurrentModificationException.
            List<String> loreDup = new ArrayList<>(lore);
            lore.clear();
            for (String l : loreDup) {
                if (!l.contains("Chance:")) {
                    lore.add(l);
                }
            }
            return lore;
        } else {
            return lore;
        }
    }

}
