/*
 * Checks the plugin's start and stop. A first start writes default messages.yml, crates.yml and
 * settings.yml, prints the enable banner and the version check, and the disable banner follows the
 * last command. A server version outside the supported set makes /ccrate answer as an unknown
 * command.
 */
package de.bellevik.ccrates;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class StartTest {

    @Test
    void enableWritesTheDefaultsAndAnswersUntilStop() throws Exception {
        StandIn server = new StandIn();
        String out = server.run("join Guest", "chat Guest /ccrate");

        assertTrue(out.contains("C C R A T E S\nEnabled."), out);
        assertTrue(out.contains("Your version is compatible with CCrates!"), out);
        // A failed update check is reported but does not stop the start.
        assertTrue(out.contains("CCrates: Update checker failed."), out);
        assertTrue(out.contains("[Guest] §3/ccrate §chelp"), out);
        // Disabled is printed after the reply to the last typed line, when the run stops the
        // server.
        assertTrue(out.indexOf("C C R A T E S\nDisabled.") > out.indexOf("§chelp"), out);
        assertTrue(server.file("messages.yml").contains("no-perms: '&cYou are not allowed to do that.'"));
        assertTrue(server.file("crates.yml").contains("cratenames: []"));
        assertTrue(server.file("settings.yml").contains("prefix: '&2&lC&a&lCrates &8➤ &r'"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"1.7.10-R0.1-SNAPSHOT", "1.21.10-R0.1-SNAPSHOT"})
    void anUnknownVersionDisablesThePlugin(String version) throws Exception {
        StandIn server = new StandIn();
        server.version = version;
        String out = server.run("op Admin", "chat Admin /ccrate help");

        // Both a version older and one newer than any supported version are refused, and the
        // message quotes the full version string.
        assertTrue(out.contains("Your version is not compatible with CCrates! (" + version + ")"), out);
        assertTrue(out.contains("[Admin] Unknown command."), out);
        assertFalse(out.contains("Your version is compatible"), out);
    }
}
