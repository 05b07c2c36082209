/*
 * Holds the plugin's three YAML files (settings, messages and crates), each as a File paired with
 * the configuration loaded from it when the manager is built. init writes defaults for any file
 * that does not exist yet and passes the configured prefix to the plugin, so it has to run before
 * messages are read. Callers change the shared configurations in memory and write them out with
 * the matching save method, and each save writes the whole configuration back to its file.
 */
package de.bellevik.ccrates.manager;

import de.bellevik.ccrates.CCrates;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {

    private File settingsFile;
    private FileConfiguration settings;

    private File messageFile;
    private FileConfiguration messages;

    private File cratesFile;
    private FileConfiguration crates;

    /**
     * All three files load at once, and YamlConfiguration.loadConfiguration returns an empty
     * configuration for a missing file, which init then fills.
     */
    public FileManager(File settingsFile, File messageFile, File cratesFile) {
        this.settingsFile = settingsFile;
        this.settings = YamlConfiguration.loadConfiguration(this.getSettingsFile());
        this.messageFile = messageFile;
        this.messages = YamlConfiguration.loadConfiguration(this.getMessageFile());
        this.cratesFile = cratesFile;
        this.crates = YamlConfiguration.loadConfiguration(this.getCratesFile());
    }

    public FileManager init() {
        if (!this.getSettingsFile().exists()) {
            // The prefix is stored with "&" instead of "§" so the file can be edited by hand, and
            // it is converted back at the end of init.
            this.getSettings().set("prefix", CCrates.getPrefix().replace("§", "&"));
            this.saveSettings();
        }
        // This covers an existing settings file that has no prefix; the value set here lives in
        // memory only, because settings are not saved again.
        if (!this.getSettings().contains("prefix")) {
            this.getSettings().set("prefix", CCrates.getPrefix().replace("§", "&"));
        }
        // Defaults are written only when the file is missing, so an existing file that lacks one
        // of these keys is not filled in, and those keys show the not-found text from Messages.
        if (!this.getMessageFile().exists()) {
            this.getMessages().set("no-perms", "&cYou are not allowed to do that.");
            this.getMessages().set("items-set-successfully", "&7The items were set successfully.");
            this.getMessages().set("crate-doesnt-exist", "&cThis crate does not exist.");
            this.getMessages().set("crate-does-exist", "&cThis crate does already exist.");
            this.getMessages().set("chances-arent-100", "&cThe chances arent 100%.");
            this.getMessages().set("received-crate-token", "&7You received a crate token!");
            this.getMessages().set("last-arg-has-to-be-number", "&cThe last argument has to be a number.");
            this.getMessages().set("player-couldnt-be-found", "&cThis player could not be found.");
            this.getMessages().set("operation-success", "&7Operation ended successfully.");
            this.getMessages().set("rightclick", "Rightclick");
            this.getMessages().set("rightclick-explanation", "Opens a crate.");
            this.getMessages().set("leftclick", "Leftclick");
            this.getMessages().set("leftclick-explanation", "Shows you the contents.");
            this.getMessages().set("crate-size-to-big", "&cThere are to many crates to fit into an GUI.");
            this.saveMessages();
        }
        if (!this.getCratesFile().exists()) {
            // A new crates file starts with an empty cratenames list.
            this.getCrates().set("cratenames", new ArrayList<>());
            this.saveCrates();
        }
        // The "&" codes in the stored prefix become "§" colour codes, so "&7" becomes "§7".
        if (getSettings().contains("prefix")) {
            CCrates.setPrefix(ChatColor.translateAlternateColorCodes('&', getSettings().getString("prefix")));
        }
        return this;
    }

    /**
     * A failed save is printed and then ignored, and the method still returns this so calls can be
     * chained.
     */
    public FileManager saveSettings() {
        try {
            this.getSettings().save(this.getSettingsFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    public FileManager saveMessages() {
        try {
            this.getMessages().save(this.getMessageFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    public FileManager saveCrates() {
        try {
            this.getCrates().save(this.getCratesFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Saves any configuration to any file, with the same error handling as the fixed save methods.
     */
    public FileManager save(File file, FileConfiguration config) {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    public File getSettingsFile() {
        return settingsFile;
    }

    public FileConfiguration getSettings() {
        return settings;
    }

    public File getMessageFile() {
        return messageFile;
    }

    public FileConfiguration getMessages() {
        return messages;
    }

    public File getCratesFile() {
        return cratesFile;
    }

    public FileConfiguration getCrates() {
        return crates;
    }
}
