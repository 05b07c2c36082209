// Stand-in for Bukkit's static server facade (Minecraft 1.8.8): players, commands, plugins, scheduler and version.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static final PluginManager pluginManager = new PluginManager();
    private static final BukkitScheduler scheduler = new BukkitScheduler();
    private static final World world = new World();
    private static final Map<String, Player> players = new LinkedHashMap<>();
    private static final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private static final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** "1.8.8-R0.1-SNAPSHOT" unless the system property bukkit.version names another. */
    public static String getBukkitVersion() {
        return System.getProperty("bukkit.version", "1.8.8-R0.1-SNAPSHOT");
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static World getWorld() {
        return world;
    }

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /** Not Bukkit API: the player of that name, who joins if new. */
    public static Player join(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> {
            System.out.println("* " + name + " joined the game");
            return new Player(name);
        });
    }

    /** The online player of that name, in any case, or null. */
    public static Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(size, title);
    }

    /** To every player and the console; returns how many players got it. */
    public static int broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    /** Not Bukkit API: adds a command read from a plugin.yml. */
    public static void register(PluginCommand command) {
        commands.put(command.getName().toLowerCase(), command);
    }

    public static PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs a command line without its "/"; a disabled plugin's commands are unknown. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || !command.getPlugin().isEnabled()) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        command.execute(sender, words[0], args);
        return true;
    }
}
