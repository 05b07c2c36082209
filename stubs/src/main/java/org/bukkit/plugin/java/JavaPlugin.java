// Stand-in for Bukkit's JavaPlugin: the base of a plugin's main class.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private PluginDescriptionFile description;
    private boolean enabled;

    /** Not Bukkit API: the stand-in's PluginManager hands the description in after construction. */
    public final void init(PluginDescriptionFile description) {
        this.description = description;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    /** Null unless plugin.yml declares the command. */
    public PluginCommand getCommand(String name) {
        PluginCommand command = Bukkit.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
