/*
 * Drives the crate menus (edit, design, the opening reel, preview and the list menu) through
 * scripted clicks, closes and ticks. Each test checks the inventory dumps that look prints and the
 * items saved in crates.yml or settings.yml. gold() seeds the GOLD crate by writing its items
 * straight into crates.yml, and most tests start from it. Chances are whole points: the preview
 * shows them as percents, and an opening needs them to add up to 100.
 */
package de.bellevik.ccrates;

import static de.bellevik.ccrates.CommandsTest.PREFIX;
import static de.bellevik.ccrates.CommandsTest.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class MenusTest {

    /**
     * Title of the reel for GOLD when it is opened with a key; the open command shows the name as
     * it was typed instead.
     */
    static final String REEL = "\"§5§lGOLD §8| §7Crate\" (27 slots)";

    /** Creates the crates Gold and Iron and gives Gold a diamond, an emerald and a gold ingot with these chances. */
    static StandIn gold(int diamond, int emerald, int gold) throws Exception {
        StandIn server = new StandIn();
        server.run("op Admin", "chat Admin /ccrate create Gold", "chat Admin /ccrate create Iron");
        // Builds an items block indented to sit under the crate's own keys; gold(50, 30, 20) gives
        // entries '0' DIAMOND 50, '1' EMERALD 30 and '2' GOLD_INGOT 20.
        String items = "    items:\n";
        String[] types = {"DIAMOND", "EMERALD", "GOLD_INGOT"};
        int[] chances = {diamond, emerald, gold};
        for (int i = 0; i < 3; i++) {
            items += "      '" + i + "':\n        stack:\n          ==: org.bukkit.inventory.ItemStack\n          type: " + types[i]
                    + "\n          damage: 0\n          amount: 1\n        chance: " + chances[i] + "\n";
        }
        // $1 puts the matched uniqueIdentifier line back and the items follow it; replaceFirst
        // hits GOLD because Gold was created first, so its entry comes first in the file.
        server.write("crates.yml", server.file("crates.yml").replaceFirst("(uniqueIdentifier: .*\n)", "$1" + items));
        return server;
    }

    @Test
    void editStoresTheMenuOnClose() throws Exception {
        StandIn server = new StandIn();
        // Clicks 54 to 56 pick up the three given items and clicks 0 to 2 lay them into the first
        // menu slots; closing saves them, each with chance 1.
        String out = server.run("op Admin", "chat Admin /ccrate create Gold", "give Admin DIAMOND", "give Admin EMERALD", "give Admin GOLD_INGOT",
                "chat Admin /ccrate edit Gold", "click Admin 54", "click Admin 0", "click Admin 55", "click Admin 1", "click Admin 56", "click Admin 2", "close Admin");

        assertTrue(out.contains("* Admin opens menu \"Crate edit: GOLD\" (54 slots)"), out);
        assertTrue(out.contains("[Admin] " + PREFIX + "§7The items were set successfully."), out);
        String crates = server.file("crates.yml");
        assertEquals(3, count(crates, "chance: 1\n"), crates);
        assertTrue(crates.contains("type: DIAMOND") && crates.contains("type: EMERALD") && crates.contains("type: GOLD_INGOT"), crates);

        out = gold(50, 30, 20).run("op Admin", "chat Admin /ccrate edit Gold", "look Admin");

        assertTrue(out.contains("  0: DIAMOND:0 x1\n  1: EMERALD:0 x1\n  2: GOLD_INGOT:0 x1\n* inventory"), out);
    }

    @Test
    void editDropsTakenItemsAndChanceLines() throws Exception {
        StandIn server = gold(50, 30, 20);
        // The preview opened by the left click puts chance lines on its items; the checks below
        // show that none of that reaches the edit menu or the file.
        String out = server.run("op Admin", "chat Admin /ccrate key Gold 1 Admin", "leftclick Admin", "close Admin",
                "chat Admin /ccrate edit Gold", "look Admin", "click Admin 1", "close Admin", "chat Admin /ccrate edit Gold", "look Admin");

        assertTrue(out.contains("* menu \"Crate edit: GOLD\" (54 slots):\n  0: DIAMOND:0 x1\n  1: EMERALD:0 x1\n  2: GOLD_INGOT:0 x1\n"), out);
        // The close listener collects the items in a HashMap, so the two come back in either order.
        assertTrue(Pattern.compile("\\(54 slots\\):\n  0: (DIAMOND|GOLD_INGOT):0 x1\n  1: (?!\\1)(DIAMOND|GOLD_INGOT):0 x1\n\\* inventory").matcher(out).find(), out);
        // Taking the emerald out and closing saves the two items that remain, each reset to chance
        // 1.
        assertEquals(2, count(server.file("crates.yml"), "chance: 1\n"));
        assertFalse(server.file("crates.yml").contains("EMERALD") || server.file("crates.yml").contains("Chance"));
    }

    @Test
    void everyPointOfChanceIsOneSlotOfTheReel() throws Exception {
        // Two setup lines plus 160 pairs of one tick and one look, so the reel is dumped after
        // every tick up to 160.
        String[] lines = new String[322];
        lines[0] = "op Admin";
        lines[1] = "chat Admin /ccrate open Gold";
        for (int i = 2; i < lines.length; i += 2) {
            lines[i] = "tick 1";
            lines[i + 1] = "look Admin";
        }
        // Only the diamond has any chance, so the zero-chance items must not appear in any of the
        // snapshots.
        String out = gold(100, 0, 0).run(lines);

        assertTrue(out.contains("  13: DIAMOND:0 x1"), out);
        assertFalse(out.contains("EMERALD") || out.contains("GOLD_INGOT"), out);
    }

    @Test
    void designLocksTheBarriersAndStoresBothRows() throws Exception {
        StandIn server = gold(50, 30, 20);
        // Click 13 hits the middle row shown with barriers, click 27 takes the stone from Admin's
        // first inventory slot, and click 26 drops it into the last menu slot.
        String out = server.run("op Admin", "chat Admin /ccrate design Gold", "look Admin", "click Admin 13", "give Admin STONE",
                "click Admin 27", "click Admin 26", "close Admin", "chat Admin /ccrate open Gold", "tick 1", "look Admin");

        assertTrue(out.contains("  4: STAINED_GLASS_PANE:2 x1 {display-name= }\n  5: STAINED_GLASS_PANE:10"), out);
        assertTrue(out.contains("  17: BARRIER:0 x1 {display-name=§cX}\n  18: STAINED_GLASS_PANE:10"), out);
        assertTrue(out.contains("[Admin] " + PREFIX + "§7Operation ended successfully.\n* Admin closes menu \"Crate design: GOLD\""), out);
        // The design keeps the outer two rows, 18 entries in all, so the stone is saved under
        // '26'.
        assertTrue(server.file("settings.yml").contains("'26':\n      ==: org.bukkit.inventory.ItemStack\n      type: STONE"));
        // The next opening shows the stone in slot 26, and the pane it replaced is back in Admin's
        // first inventory slot.
        assertTrue(out.contains("  26: STONE:0 x1\n* inventory of Admin (36 slots):\n  0: STAINED_GLASS_PANE:10 x1"), out);
    }

    @Test
    void leftClickPreviewsTheChances() throws Exception {
        String out = gold(50, 30, 20).run("op Admin", "join Guest", "chat Admin /ccrate key Gold 1 Guest", "leftclick Guest", "click Guest 0", "look Guest");

        assertTrue(out.contains("* Guest opens menu \"Crate preview: GOLD\" (9 slots)"), out);
        // The preview lore shows each chance as a percent, here 50, 30 and 20.
        assertTrue(out.contains("DIAMOND:0 x1 {lore=[§eChance: §650%]}"), out);
        assertTrue(out.contains("EMERALD:0 x1 {lore=[§eChance: §630%]}"), out);
        assertTrue(out.contains("GOLD_INGOT:0 x1 {lore=[§eChance: §620%]}"), out);
        assertTrue(out.contains("* cursor: empty"), out);
    }

    @Test
    void leftClickPreviewsWithAKeySetFromAnUnnamedItem() throws Exception {
        String out = gold(50, 30, 20).run("op Admin", "join Guest", "give Admin EMERALD", "chat Admin /ccrate setkey Gold",
                "chat Admin /ccrate key Gold 2 Guest", "leftclick Guest");

        assertTrue(out.contains("* Guest opens menu \"Crate preview: GOLD\" (9 slots)"), out);
        // Bukkit logs this line when a listener throws; a key copied from an item with no display
        // name must not make the preview throw.
        assertFalse(out.contains("Could not pass event"), out);
    }

    @Test
    void rightClickRunsTheReelAndUsesOneKey() throws Exception {
        // The ticks add up to 160, the length of one opening, and the second right click comes
        // while the reel is already open.
        String out = gold(50, 30, 20).run("op Admin", "join Guest", "chat Admin /ccrate key Gold 2 Guest", "rightclick Guest", "tick 1",
                "rightclick Guest", "close Guest", "tick 2", "click Guest 13", "look Guest", "tick 157", "look Guest");

        assertEquals(2, count(out, "* Guest opens menu " + REEL), out);
        assertTrue(out.contains("* Guest hears WOOD_CLICK"), out);
        assertTrue(out.contains("* cursor: empty"), out);
        assertTrue(out.contains("* Guest hears LEVEL_UP\n* firework launched at Guest\n* Guest closes menu \"§5§lGOLD §8| §7Crate\"\n"
                + "* Guest opens menu \"§5§lGOLD §8| §7Crate §a✔\" (27 slots)"), out);
        // Group 1 is slot 13 of the finished menu and group 2 is Guest's second inventory slot,
        // with one key left in the first slot. Stopping pins the match to the last dump, so the
        // prize handed out must be the item shown.
        Matcher won = Pattern.compile("§a✔\" \\(27 slots\\):\n(?:.*\n)*?  13: (\\w+:0 x1)\n(?:.*\n)*\\* inventory of Guest \\(36 slots\\):\n  0: SKULL_ITEM:3 x1 .*\n  1: (.*)\n\\* cursor: empty\nStopping").matcher(out);
        assertTrue(won.find(), out);
        assertEquals(won.group(1), won.group(2));
    }

    @Test
    void openRunsTheReelWithoutAKey() throws Exception {
        String out = gold(50, 30, 20).run("op Admin", "chat Admin /ccrate open Gold", "tick 160", "look Admin", "chat Admin /ccrate open Nope");

        // Opening by command puts the name as typed in the title, not the upper-cased one.
        assertTrue(out.contains("* Admin opens menu \"§5§lGold §8| §7Crate\" (27 slots)"), out);
        assertTrue(out.contains("* Admin opens menu \"§5§lGold §8| §7Crate §a✔\""), out);
        assertTrue(Pattern.compile("\\* inventory of Admin \\(36 slots\\):\n  0: (DIAMOND|EMERALD|GOLD_INGOT):0 x1\n\\* cursor").matcher(out).find(), out);
        assertTrue(out.contains("[Admin] " + PREFIX + "§cThis crate does not exist."), out);
    }

    @Test
    void aKeyIsKeptWhenItsCrateCannotOpen() throws Exception {
        String out = gold(50, 30, 10).run("op Admin", "join Guest", "chat Admin /ccrate key Gold 2 Guest", "chat Admin /ccrate key Iron 1 Guest",
                "rightclick Guest", "hold Guest 1", "rightclick Guest", "rightclick Guest", "look Guest");

        // Chances of 50, 30 and 10 add up to 90, so Gold refuses to open.
        assertTrue(out.contains("[Guest] " + PREFIX + "§cThe chances arent 100%."), out);
        // Both Gold keys are still there, and the Iron key, whose crate has no items, is also kept
        // after two right clicks; no menu opens at all.
        assertTrue(out.contains("  0: SKULL_ITEM:3 x2 "), out);
        assertTrue(out.contains("§5§lIRON, lore=[§bLeftclick §8«×» §bRightclick, §7Shows you the contents. §8| §7Opens a crate.], skull-owner=SampleHead} tag{Crate=IRON}\n"), out);
        assertTrue(out.contains("  1: SKULL_ITEM:3 x1 "), out);
        assertFalse(out.contains("opens menu"), out);
    }

    @Test
    void listMenuGivesAKeyOrDeletes() throws Exception {
        StandIn server = gold(50, 30, 20);
        // Slot 0 of the list is Gold; in its 9-slot submenu, slot 3 gives the clicker a key and
        // slot 5 deletes the crate.
        String out = server.run("op Admin", "chat Admin /ccrate list", "click Admin 0", "click Admin 3", "look Admin",
                "chat Admin /ccrate list", "click Admin 0", "click Admin 5");

        assertTrue(out.contains("* Admin closes menu \"Crate list\"\n* Admin opens menu \"Crate list: GOLD\" (9 slots)"), out);
        assertTrue(out.contains("* Admin hears LEVEL_UP\n[Admin] " + PREFIX + "§7You received a crate token!\n* Admin closes menu \"Crate list: GOLD\""), out);
        assertTrue(out.contains("tag{Crate=GOLD}\n* cursor: empty"), out);
        assertFalse(server.file("crates.yml").contains("GOLD"));
    }
}
