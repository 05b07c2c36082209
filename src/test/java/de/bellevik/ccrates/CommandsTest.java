/*
 * Checks the /ccrate commands end to end. Each test types console lines such as op, join, chat,
 * hold, give and look into a StandIn server, then matches text or counts in what it printed and in
 * the YAML files it left in the plugin folder. A StandIn keeps its folder between runs, so a later
 * run in the same test starts from the crates and files an earlier run wrote. MenusTest also uses
 * PREFIX and count.
 */
package de.bellevik.ccrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class CommandsTest {

    /**
     * The chat prefix as printed, with the '&' codes from settings.yml already turned into '§'
     * codes; the replies matched here start with it.
     */
    static final String PREFIX = "§2§lC§a§lCrates §8➤ §r";
    /**
     * Start of a printed key item, with %d for the amount; it stops before the skull owner and the
     * NBT tag, so it only has to match the front of the line.
     */
    static final String GOLD_KEY = "SKULL_ITEM:3 x%d {enchants={DURABILITY=1}, ItemFlags=[HIDE_ENCHANTS], display-name=§d§lCrate Key: §5§lGOLD";

    /**
     * Counts literal, non-overlapping matches. The limit -1 keeps trailing empty pieces, so a
     * match at the very end still counts, and quote keeps '|' and '[' from being read as regex.
     * For example, count("a|b|", "|") splits into a, b and an empty piece, and 3 - 1 = 2; without
     * -1 the empty piece is dropped and the result would be 1.
     */
    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void infoAndHelpAnswerByPermission() throws Exception {
        String out = new StandIn().run("op Admin", "join Guest", "ccrate", "chat Guest /ccrate", "chat Guest /ccrate help",
                "chat Admin /ccrate help", "chat Admin /ccrate nonsense", "chat Admin /ccrate a b c d e");

        assertFalse(out.contains("\n§2§lC§a§lCrates Plugin"), out);
        assertTrue(out.contains("[Guest] §ePlugin Version: §61.0\n"), out);
        assertTrue(out.contains("[Guest] " + PREFIX + "§cYou are not allowed to do that."), out);
        // Three full help lists: one for help, one for an unknown subcommand and one for too many
        // arguments.
        assertEquals(3, count(out, "[Admin] §7/ccrate key <crate> <amount> <player> §8| §bGives the player a crate key."), out);
        // 27 is those three lists times nine command lines each, so adding or removing a help
        // entry changes this number.
        assertEquals(27, count(out, "[Admin] §7/ccrate "), out);
    }

    @Test
    void createAndDeleteKeepCratesKeysAndDesigns() throws Exception {
        StandIn server = new StandIn();
        // The third create differs from the first only in case and is refused, so the existence
        // check ignores case.
        String out = server.run("op Admin", "chat Admin /ccrate create Gold", "chat Admin /ccrate create Iron", "chat Admin /ccrate create gold");

        assertEquals(2, count(out, "[Admin] " + PREFIX + "§7Operation ended successfully."), out);
        assertTrue(out.contains("[Admin] " + PREFIX + "§cThis crate does already exist."), out);
        // The cratenames list holds the names in upper case, while exactName keeps the name as it
        // was typed.
        assertTrue(server.file("crates.yml").contains("cratenames:\n- GOLD\n- IRON\ncrates:\n  GOLD:\n    exactName: Gold\n    created: "));
        assertTrue(server.file("crates.yml").contains("uniqueIdentifier: '" + "Iron".hashCode() + "'"));
        String settings = server.file("settings.yml");
        assertTrue(settings.contains("display-name: '§d§lCrate Key: §5§lIRON'"), settings);
        assertTrue(settings.contains("designs:\n  GOLD:\n    '0':\n      ==: org.bukkit.inventory.ItemStack\n      type: STAINED_GLASS_PANE\n      damage: 10"), settings);
        // Each crate gets 18 pane entries in its design, so two crates give 36, and the one left
        // after the delete gives 18.
        assertEquals(36, count(settings, "type: STAINED_GLASS_PANE"), settings);

        // A second run on the same folder, where the second delete of Iron finds nothing and
        // reports it.
        out = server.run("op Admin", "chat Admin /ccrate delete Iron", "chat Admin /ccrate delete Iron");

        assertTrue(out.contains("[Admin] " + PREFIX + "§cThis crate does not exist."), out);
        assertFalse(server.file("crates.yml").contains("IRON"));
        assertFalse(server.file("settings.yml").contains("IRON"));
        assertEquals(18, count(server.file("settings.yml"), "type: STAINED_GLASS_PANE"));
    }

    @Test
    void listShowsNoneAMenuOrTheNames() throws Exception {
        StandIn server = new StandIn();
        List<String> lines = new ArrayList<>();
        lines.add("op Admin");
        lines.add("chat Admin /ccrate list");
        lines.add("chat Admin /ccrate create Gold");
        lines.add("chat Admin /ccrate list");
        lines.add("look Admin");
        String out = server.run(lines.toArray(new String[0]));

        // With no crates, list answers with a bare '§c/' line and opens no menu.
        assertTrue(out.contains("[Admin] " + PREFIX + "§c/\n"), out);
        assertTrue(out.contains("* Admin opens menu \"Crate list\" (54 slots)\n* Admin hears CHICKEN_EGG_POP"), out);
        // The menu entry shows the upper-cased name, and its lore shows the hash of the exact name
        // as the unique ID.
        assertTrue(out.contains("  0: ENDER_CHEST:0 x1 {display-name=GOLD, lore=[§3UniqueID: §b" + "Gold".hashCode() + "]}\n* inventory"), out);

        lines.clear();
        lines.add("op Admin");
        // Together with Gold this makes 55 crates, one more than the 54 menu slots, so list falls
        // back to a text line of exact names in creation order.
        for (int i = 1; i <= 54; i++) {
            lines.add("chat Admin /ccrate create C" + i);
        }
        lines.add("chat Admin /ccrate list");
        out = server.run(lines.toArray(new String[0]));

        assertTrue(out.contains("[Admin] " + PREFIX + "§cThere are to many crates to fit into an GUI.\n[Admin] " + PREFIX + "Gold, C1, C2, C3,"), out);
        assertTrue(out.contains(", C54\n"), out);
        assertFalse(out.contains("opens menu"), out);
    }

    @Test
    void keyGivesTaggedKeysAndChecksItsArguments() throws Exception {
        StandIn server = new StandIn();
        String out = server.run("op Admin", "join Guest", "chat Admin /ccrate create Gold", "chat Admin /ccrate key Gold 3 Guest",
                "chat Admin /ccrate key Gold x Guest", "chat Admin /ccrate key Gold 1 Nobody", "chat Admin /ccrate key Nope 1 Guest",
                "chat Guest /ccrate key Gold 1 Guest", "chat Admin /ccrate key Gold 0 Admin", "chat Admin /ccrate key Gold 100 Admin", "look Guest", "look Admin");

        assertTrue(out.contains("* Guest hears LEVEL_UP\n[Guest] " + PREFIX + "§7You received a crate token!"), out);
        assertTrue(out.contains("  0: " + String.format(GOLD_KEY, 3)), out);
        // A key is a player head whose NBT holds Crate set to the upper-cased name.
        assertTrue(out.contains("skull-owner=SampleHead} tag{Crate=GOLD}\n* cursor"), out);
        assertTrue(out.contains("[Admin] " + PREFIX + "§cThe last argument has to be a number."), out);
        assertTrue(out.contains("[Admin] " + PREFIX + "§cThis player could not be found."), out);
        assertTrue(out.contains("[Admin] " + PREFIX + "§cThis crate does not exist."), out);
        assertTrue(out.contains("[Guest] " + PREFIX + "§cYou are not allowed to do that."), out);
        // After the requests for 0 and then 100 keys, Admin holds one stack of 64 and one single
        // key, not 100.
        assertTrue(out.contains("  0: " + String.format(GOLD_KEY, 64)), out);
        assertTrue(out.contains("  1: " + String.format(GOLD_KEY, 1)), out);
    }

    @Test
    void keyallGivesEveryoneKeysWithOneBroadcast() throws Exception {
        String out = new StandIn().run("op Admin", "join Guest", "chat Admin /ccrate create Gold", "chat Admin /ccrate keyall Gold 2",
                "chat Admin /ccrate keyall Nope 2", "look Guest", "look Admin");

        // The match starts right after a newline with no [name] in front, so the message is
        // broadcast once and not sent to each player.
        assertEquals(1, count(out, "\n" + PREFIX + "§7You received a crate token!"), out);
        assertEquals(2, count(out, "  0: " + String.format(GOLD_KEY, 2)), out);
        assertTrue(out.contains("[Admin] " + PREFIX + "§cThis crate does not exist."), out);
    }

    @Test
    void setkeyTakesTheItemInHand() throws Exception {
        String out = new StandIn().run("op Admin", "chat Admin /ccrate create Gold", "hold Admin 4", "chat Admin /ccrate setkey Gold",
                "give Admin DIAMOND", "hold Admin 0", "chat Admin /ccrate setkey Gold", "chat Admin /ccrate key Gold 5 Admin", "look Admin");

        // Hotbar slot 4 is empty, so setkey with an empty hand answers with this message.
        assertTrue(out.contains("[Admin] §4X\n"), out);
        // The held diamond stays in place without a tag, and the five keys are diamonds that carry
        // the tag, in a stack of their own.
        assertTrue(out.contains("  0: DIAMOND:0 x1\n  1: DIAMOND:0 x5 tag{Crate=GOLD}\n"), out);
    }

    @Test
    void textsComeFromTheFiles() throws Exception {
        StandIn server = new StandIn();
        server.run("op Admin", "chat Admin /ccrate create Gold");
        // The edited files are read on the next start: the no-perms text is replaced and the
        // crate-doesnt-exist entry is removed.
        server.write("messages.yml", server.file("messages.yml").replace("&cYou are not allowed to do that.", "&eNope.")
                .replaceAll("crate-doesnt-exist: .*\n", ""));
        server.write("settings.yml", server.file("settings.yml").replaceAll("prefix: .*\n", "prefix: '&6Box &r'\n"));
        String out = server.run("op Admin", "join Guest", "chat Guest /ccrate help", "chat Admin /ccrate open Nope");

        assertTrue(out.contains("[Guest] §6Box §r§eNope.\n"), out);
        // A missing message key produces this fallback text, which names the key and still uses
        // the edited prefix.
        assertTrue(out.contains("[Admin] §6Box §r§4Message 'crate-doesnt-exist' could not be found or is corrupted.\n"), out);
    }

    @ParameterizedTest
    @ValueSource(strings = {"1.8", "1.8.3", "1.8.8", "1.9", "1.9.2", "1.9.4", "1.10.2", "1.11", "1.12.2"})
    void everyVersionTagsItsKeys(String version) throws Exception {
        StandIn server = new StandIn();
        // Each listed server version must be reported compatible and must still write the Crate
        // tag into the key.
        server.version = version + "-R0.1-SNAPSHOT";
        String out = server.run("op Admin", "chat Admin /ccrate create Gold", "chat Admin /ccrate key Gold 1 Admin", "look Admin");

        assertTrue(out.contains("Your version is compatible with CCrates!"), out);
        assertTrue(out.contains("skull-owner=SampleHead} tag{Crate=GOLD}\n"), out);
    }
}
