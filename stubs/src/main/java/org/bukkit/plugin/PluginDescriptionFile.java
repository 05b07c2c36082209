// Stand-in for Bukkit's PluginDescriptionFile: name, version, main class and commands of a plugin.yml.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class PluginDescriptionFile {

    private final Map<String, Object> yml;

    public PluginDescriptionFile(Map<String, Object> yml) {
        this.yml = yml;
    }

    public String getName() {
        return String.valueOf(yml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yml.get("main"));
    }

    /**
     * Only the names; Bukkit returns each command mapped to its settings.
     */
    public Set<String> getCommands() {
        Object commands = yml.get("commands");
        return commands instanceof Map ? ((Map<String, ?>) commands).keySet() : Collections.<String>emptySet();
    }
}
