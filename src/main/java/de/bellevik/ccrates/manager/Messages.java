/*
 * Looks up a message key in the messages configuration and turns its "&" colour codes into "§"
 * codes, optionally putting the plugin prefix in front. A missing key gives a red placeholder text
 * naming the key instead of null.
 */
package de.bellevik.ccrates.manager;

import de.bellevik.ccrates.CCrates;

import net.md_5.bungee.api.ChatColor;

public class Messages {

    public static String getMessage(String message) {
        if (CCrates.getInstance().getFileManager().getMessages().contains(message)) {
            return ChatColor.translateAlternateColorCodes('&', CCrates.getInstance().getFileManager().getMessages().getString(message));
        } else {
            return "§4Message '" + message + "' could not be found or is corrupted.";
        }
    }

    public static String getMessageWithPrefix(String message) {
        if (CCrates.getInstance().getFileManager().getMessages().contains(message)) {
            // The prefix is added outside the translation because init stores it already
            // converted.
            return CCrates.getPrefix() + ChatColor.translateAlternateColorCodes('&', CCrates.getInstance().getFileManager().getMessages().getString(message));
        } else {
            return CCrates.getPrefix() + "§4Message '" + message + "' could not be found or is corrupted.";
        }
    }
}
