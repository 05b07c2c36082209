/*
 * Answers crate-item queries and builds tagged crate items by sending each call to the
 * version-specific NMSStackTool chosen from the server's Bukkit version string. Every public
 * method reads Bukkit.getBukkitVersion() again and tests the same ordered prefixes, so no state is
 * shared between calls. versionCheck accepts exactly the prefixes the other three methods handle,
 * so a server it lets stay enabled always reaches a tool. On a server that matches no prefix, the
 * other methods fall back to false or null.
 */
package de.bellevik.ccrates.versions;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * Picks the NMSStackTool package that matches the running server, keyed on the start of
 * Bukkit.getBukkitVersion(), for example "1.8.8-R0.1-SNAPSHOT", so "1.21.10-R0.1" matches none.
 * All four methods must list the same versions in the same way.
 */
public class VersionUtil {

    /**
     * Creates a fresh NMSStackTool for the matched version on each call and returns its
     * key(itemStack, key) result unchanged.
     */
    public static boolean hasKey(ItemStack itemStack, String key) {
        String bukkitVersion = Bukkit.getBukkitVersion();
        // The trailing dash keeps "1.8.8-R0.1-SNAPSHOT" from matching here, since its fourth
        // character is '.', not '-'; it fails "1.8.3-" too and lands on the 1.8.8 branch.
        if(bukkitVersion.startsWith("1.8-"))
            return new de.bellevik.ccrates.versions.v1_8_R1.NMSStackTool().key(itemStack, key);
        if(bukkitVersion.startsWith("1.8.3-"))
            return new de.bellevik.ccrates.versions.v1_8_R2.NMSStackTool().key(itemStack, key);
        if(bukkitVersion.startsWith("1.8.8-"))
            return new de.bellevik.ccrates.versions.v1_8_R3.NMSStackTool().key(itemStack, key);
        // Two release strings share the v1_9_R1 tool, so both prefixes must stay on this one
        // branch in every method.
        if(bukkitVersion.startsWith("1.9-") || bukkitVersion.startsWith("1.9.2-"))
            return new de.bellevik.ccrates.versions.v1_9_R1.NMSStackTool().key(itemStack, key);
        if(bukkitVersion.startsWith("1.9.4-"))
            return new de.bellevik.ccrates.versions.v1_9_R2.NMSStackTool().key(itemStack, key);
        // From here on the prefixes have no dash, so "1.10.2-R0.1-SNAPSHOT" also matches. The
        // earlier dashed tests must stay above these, because order decides which tool wins.
        if(bukkitVersion.startsWith("1.10"))
            return new de.bellevik.ccrates.versions.v1_10_R1.NMSStackTool().key(itemStack, key);
        if(bukkitVersion.startsWith("1.11"))
            return new de.bellevik.ccrates.versions.v1_11_R1.NMSStackTool().key(itemStack, key);
        if(bukkitVersion.startsWith("1.12"))
            return new de.bellevik.ccrates.versions.v1_12_R1.NMSStackTool().key(itemStack, key);
        // Unsupported servers report every item as lacking the key rather than throwing.
        return false;
    }

    /**
     * Same dispatch as hasKey, but forwards to value(itemStack, key) on the matched tool.
     */
    public static String getValue(ItemStack itemStack, String key) {
        String bukkitVersion = Bukkit.getBukkitVersion();
        if(bukkitVersion.startsWith("1.8-"))
            return new de.bellevik.ccrates.versions.v1_8_R1.NMSStackTool().value(itemStack, key);
        if(bukkitVersion.startsWith("1.8.3-"))
            return new de.bellevik.ccrates.versions.v1_8_R2.NMSStackTool().value(itemStack, key);
        if(bukkitVersion.startsWith("1.8.8-"))
            return new de.bellevik.ccrates.versions.v1_8_R3.NMSStackTool().value(itemStack, key);
        if(bukkitVersion.startsWith("1.9-") || bukkitVersion.startsWith("1.9.2-"))
            return new de.bellevik.ccrates.versions.v1_9_R1.NMSStackTool().value(itemStack, key);
        if(bukkitVersion.startsWith("1.9.4-"))
            return new de.bellevik.ccrates.versions.v1_9_R2.NMSStackTool().value(itemStack, key);
        if(bukkitVersion.startsWith("1.10"))
            return new de.bellevik.ccrates.versions.v1_10_R1.NMSStackTool().value(itemStack, key);
        if(bukkitVersion.startsWith("1.11"))
            return new de.bellevik.ccrates.versions.v1_11_R1.NMSStackTool().value(itemStack, key);
        if(bukkitVersion.startsWith("1.12"))
            return new de.bellevik.ccrates.versions.v1_12_R1.NMSStackTool().value(itemStack, key);
        // Callers must handle null here, because an unmatched version string yields no tool to
        // ask.
        return null;
    }

    /**
     * Prints a success line and returns at the first matching prefix. Otherwise it prints the
     * version to stderr and disables the given plugin. Any prefix added to the other three methods
     * must also be added here, or supported servers would be turned away.
     */
    @SuppressWarnings("Duplicates")
    public static void versionCheck(Plugin plugin) {
        System.out.println("Version check is running..");
        String bukkitVersion = Bukkit.getBukkitVersion();
        if(bukkitVersion.startsWith("1.8-")) {
            System.out.println("Your version is compatible with CCrates!");
            return;
        }
        if(bukkitVersion.startsWith("1.8.3-")) {
            System.out.println("Your version is compatible with CCrates!");
            return;
        }
        if(bukkitVersion.startsWith("1.8.8-")) {
            System.out.println("Your version is compatible with CCrates!");
            return;
        }
        if(bukkitVersion.startsWith("1.9-") || bukkitVersion.startsWith("1.9.2-")) {
            System.out.println("Your version is compatible with CCrates!");
            return;
        }
        if(bukkitVersion.startsWith("1.9.4-")) {
            System.out.println("Your version is compatible with CCrates!");
            return;
        }
        if(bukkitVersion.startsWith("1.10")) {
            System.out.println("Your version is compatible with CCrates!");
            return;
        }
        if(bukkitVersion.startsWith("1.11")) {
            System.out.println("Your version is compatible with CCrates!");
            return;
        }
        if(bukkitVersion.startsWith("1.12")) {
            System.out.println("Your version is compatible with CCrates!");
            return;
        }
        // The raw version string is included so an unsupported server's exact release shows in the
        // log.
        System.err.println("Your version is not compatible with CCrates! ("+bukkitVersion+")");
        System.err.println("If you believe this is an error, please contact me on SpigotMC.");
        // Disabling happens only after both error lines are printed, and it is the only path that
        // leaves the method without returning early.
        Bukkit.getPluginManager().disablePlugin(plugin);
    }

    /**
     * Forwards both arguments to nms(itemStack, crateName) on the matched tool and returns
     * whatever ItemStack it gives back.
     */
    public static ItemStack addCrateNBTTag(ItemStack itemStack, String crateName) {
        String bukkitVersion = Bukkit.getBukkitVersion();
        if(bukkitVersion.startsWith("1.8-"))
            return new de.bellevik.ccrates.versions.v1_8_R1.NMSStackTool().nms(itemStack, crateName);
        if(bukkitVersion.startsWith("1.8.3-"))
            return new de.bellevik.ccrates.versions.v1_8_R2.NMSStackTool().nms(itemStack, crateName);
        if(bukkitVersion.startsWith("1.8.8-"))
            return new de.bellevik.ccrates.versions.v1_8_R3.NMSStackTool().nms(itemStack, crateName);
        if(bukkitVersion.startsWith("1.9-") || bukkitVersion.startsWith("1.9.2-"))
            return new de.bellevik.ccrates.versions.v1_9_R1.NMSStackTool().nms(itemStack, crateName);
        if(bukkitVersion.startsWith("1.9.4-"))
            return new de.bellevik.ccrates.versions.v1_9_R2.NMSStackTool().nms(itemStack, crateName);
        if(bukkitVersion.startsWith("1.10"))
            return new de.bellevik.ccrates.versions.v1_10_R1.NMSStackTool().nms(itemStack, crateName);
        if(bukkitVersion.startsWith("1.11"))
            return new de.bellevik.ccrates.versions.v1_11_R1.NMSStackTool().nms(itemStack, crateName);
        if(bukkitVersion.startsWith("1.12"))
            return new de.bellevik.ccrates.versions.v1_12_R1.NMSStackTool().nms(itemStack, crateName);
        // No tagged stack is built for an unmatched version, so callers receive null instead of an
        // ItemStack.
        return null;
    }

}
