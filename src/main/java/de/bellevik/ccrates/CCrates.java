/*
 * Bootstraps the crate plugin. On enable it stores the singleton, creates the cooldown list,
 * builds and initializes a FileManager over three YAML files, registers the "ccrate" command with
 * its help table and three listeners, then runs an asynchronous update check and a version check.
 * Other classes reach shared state through the static getInstance and getPrefix accessors, so
 * instance must be set before any of them run.
 */
package de.bellevik.ccrates;

import de.bellevik.ccrates.commands.CCrateCommand;
import de.bellevik.ccrates.listeners.InventoryClickListener;
import de.bellevik.ccrates.listeners.InventoryCloseListener;
import de.bellevik.ccrates.listeners.PlayerInteractListener;
import de.bellevik.ccrates.manager.FileManager;
import de.bellevik.ccrates.versions.VersionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class CCrates extends JavaPlugin {

    /**
     * Assigned in onEnable and stays null until the server enables the plugin.
     */
    private static CCrates instance;
    private FileManager fileManager;
    /**
     * The section-sign pairs are legacy chat color and format codes put in front of messages;
     * setPrefix can replace the whole string.
     */
    private static String prefix = "§2§lC§a§lCrates §8➤ §r";
    /**
     * Recreated empty on every enable, so its UUIDs do not survive a reload; other classes share
     * it through getCooldown.
     */
    private ArrayList<UUID> cooldown;

    @Override
    public void onEnable() {
        System.out.println(" ");
        System.out.println("C C R A T E S");
        System.out.println("Enabled.");
        System.out.println(" ");

        // Set first so that getInstance, used below to register listeners, returns this plugin
        // rather than null.
        instance = this;
        cooldown = new ArrayList<>();
        fileManager = new FileManager(new File("plugins//CCrates//settings.yml"), new File("plugins//CCrates//messages.yml"), new File("plugins//CCrates//crates.yml"));

        // Runs before the command and listeners are registered, so their handlers see the loaded
        // files.
        getFileManager().init();

        // Each entry pairs a subcommand's usage with its description, and loadSubcommands takes
        // the table before the executor is set.
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"help", "Displays all commands."});
        list.add(new String[]{"create <crate>", "Creates a crate."});
        list.add(new String[]{"delete <crate>", "Deletes a crate."});
        list.add(new String[]{"edit <crate>", "Opens an inventory to edit the crate."});
        list.add(new String[]{"open <crate>", "Opens the crate."});
        list.add(new String[]{"keyall <crate> <amount>", "Gives every player a crate key."});
        list.add(new String[]{"key <crate> <amount> <player>", "Gives the player a crate key."});
        list.add(new String[]{"setkey <crate>", "Sets the key item."});
        list.add(new String[]{"design <crate>", "Allows you to change the design."});
        // "ccrate" must be declared in the plugin descriptor, or getCommand returns null.
        getCommand("ccrate").setExecutor(new CCrateCommand().loadSubcommands(list));

        Bukkit.getPluginManager().registerEvents(new InventoryCloseListener(), getInstance());
        Bukkit.getPluginManager().registerEvents(new PlayerInteractListener(), getInstance());
        Bukkit.getPluginManager().registerEvents(new InventoryClickListener(), getInstance());

        checkForNewUpdate();

        VersionUtil.versionCheck(this);
    }

    @Override
    public void onDisable() {
        System.out.println(" ");
        System.out.println("C C R A T E S");
        System.out.println("Disabled.");
        System.out.println(" ");
    }

    public void checkForNewUpdate() {
        System.out.println("CCrates: Looking for new updates..");
        // Runs off the main thread so the network call cannot stall the server tick.
        Bukkit.getScheduler().runTaskAsynchronously(instance, () -> {
            String currentVersion = getDescription().getVersion();
            String spigotMcVersion;

            try {
                HttpsURLConnection connection = (HttpsURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=58548").openConnection();

                connection.setRequestMethod("GET");
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                // The first line of the response is taken as the published version string.
                spigotMcVersion = reader.readLine();
                reader.close();
            } catch (IOException e) {
                System.out.println("CCrates: Update checker failed.");
                return;
            }

            // Compares the whole string ignoring case, so "1.2" against "1.3" takes the update
            // branch.
            if (currentVersion.equalsIgnoreCase(spigotMcVersion)) {
                System.out.println("CCrates: CCrates is up to date!");
            } else {
                System.out.println("CCrates: A new update was found! You're on version " + currentVersion + ", and the newest version is " + spigotMcVersion + ".");
            }
        });
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public static String getPrefix() {
        return prefix;
    }

    public static CCrates getInstance() {
        return instance;
    }

    public ArrayList<UUID> getCooldown() {
        return cooldown;
    }

    /**
     * Writes the shared static, so every later getPrefix call returns the new value.
     */
    public static void setPrefix(String prefix) {
        CCrates.prefix = prefix;
    }

}
