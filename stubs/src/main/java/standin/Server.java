// The stand-in for a Minecraft 1.8.8 server: it loads the plugins named on the command line (else plugins/*.jar),
// runs the scheduler 20 ticks a second and takes console lines from standard input, all on the main thread.
// It is not a game: there is no world, no blocks, no distance and no physics.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Server {

    public static void main(String[] args) throws Exception {
        System.out.println("Starting the stand-in Minecraft server, Bukkit " + Bukkit.getBukkitVersion());
        File[] files = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        if (args.length > 0) {
            files = new File[args.length];
            for (int i = 0; i < args.length; i++) {
                files[i] = new File(args[i]);
            }
        }
        for (File file : files == null ? new File[0] : files) {
            Bukkit.getPluginManager().enablePlugin(Bukkit.getPluginManager().loadPlugin(file));
        }
        System.out.println("Done. Type stop to stop the server.");

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
                // the end of input stops the server, as below
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        // With -Dstandin.manualTicks=true time stands still but for the console's "tick" lines.
        boolean manualTicks = Boolean.getBoolean("standin.manualTicks");
        long nextTick = System.nanoTime();
        while (true) {
            long wait = nextTick - System.nanoTime();
            String line = manualTicks ? lines.take() : wait > 0 ? lines.poll(wait, TimeUnit.NANOSECONDS) : null;
            if (line == null) {
                Bukkit.getScheduler().tick();
                nextTick += 50_000_000L;
                continue;
            }
            line = line.trim();
            if (line.equals("stop")) {
                break;
            } else if (!line.isEmpty()) {
                try {
                    console(line.split(" +", 3), line);
                } catch (Exception e) {
                    System.out.println("Console error in \"" + line + "\": " + e);
                }
            }
        }
        System.out.println("Stopping the server");
        Bukkit.getScheduler().awaitAsyncTasks();
        Bukkit.getPluginManager().disablePlugins();
        System.exit(0);
    }

    private static void console(String[] words, String line) {
        Player player = words.length > 1 ? Bukkit.getPlayer(words[1]) : null;
        if (player == null && Arrays.asList("chat", "give", "hold", "rightclick", "leftclick", "click", "close", "look").contains(words[0])) {
            System.out.println("No player named " + (words.length > 1 ? words[1] : ""));
            return;
        }
        switch (words[0]) {
            case "op":
                Bukkit.join(words[1]).setOp(true);
                break;
            case "join":
                Bukkit.join(words[1]);
                break;
            case "chat":
                player.chat(words[2]);
                break;
            // Takes a Bukkit Material name with an optional :data and an optional amount, so
            // vanilla's give form with minecraft: ids or a data argument after the amount does not
            // carry over.
            case "give":
                String[] item = words[2].split(" ")[0].split(":");
                int amount = words[2].contains(" ") ? Integer.parseInt(words[2].split(" ")[1]) : 1;
                player.getInventory().addItem(new ItemStack(Material.valueOf(item[0].toUpperCase()), amount, item.length > 1 ? Short.parseShort(item[1]) : 0));
                break;
            case "hold":
                player.setHeldItemSlot(Integer.parseInt(words[2]));
                break;
            case "rightclick":
            case "leftclick":
                Action action = words[0].equals("rightclick") ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR;
                Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(player, action));
                break;
            case "click":
                click(player, Integer.parseInt(words[2]));
                break;
            case "close":
                player.closeInventory();
                break;
            case "look":
                look(player);
                break;
            case "tick":
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    Bukkit.getScheduler().tick();
                }
                break;
            default:
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line);
        }
    }

    /** Slots count the open menu's own first, then the player's 36; unless cancelled, slot and cursor swap. */
    private static void click(Player player, int slot) {
        Inventory top = player.getOpenInventory();
        Inventory clicked = slot < top.getSize() ? top : player.getInventory();
        int index = slot < top.getSize() ? slot : slot - top.getSize();
        InventoryClickEvent event = new InventoryClickEvent(player, top, clicked.getItem(index));
        Bukkit.getPluginManager().callEvent(event);
        // Unlike the game, which merges a cursor stack into a similar stack in the slot up to its
        // maximum, the two are always swapped here.
        if (!event.isCancelled()) {
            ItemStack item = clicked.getItem(index);
            clicked.setItem(index, player.getItemOnCursor());
            player.setItemOnCursor(item);
        }
    }

    private static void look(Player player) {
        if (player.getOpenInventory() != player.getInventory()) {
            print("menu \"" + player.getOpenInventory().getTitle() + "\"", player.getOpenInventory());
        }
        print("inventory of " + player.getName(), player.getInventory());
        System.out.println("* cursor: " + (player.getItemOnCursor() == null ? "empty" : player.getItemOnCursor()));
    }

    private static void print(String what, Inventory inventory) {
        System.out.println("* " + what + " (" + inventory.getSize() + " slots):");
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                System.out.println("  " + i + ": " + inventory.getItem(i));
            }
        }
    }
}
