// Stand-in for Bukkit's PluginManager: loads plugins from their jars, registers listeners and calls events.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Object[]> handlers = new ArrayList<>();

    /** Reads plugin.yml from the jar (or class folder), creates its main class and its commands. */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            throw new IllegalArgumentException(file + " holds no plugin.yml");
        }
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(new Yaml().<Map<String, Object>>load(in));
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description);
        for (String command : description.getCommands()) {
            Bukkit.register(new PluginCommand(command, plugin));
        }
        plugins.add(plugin);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        System.out.println("[" + plugin.getDescription().getName() + "] Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            System.out.println("Error occurred while enabling " + plugin.getDescription().getName());
            e.printStackTrace(System.out);
            disablePlugin(plugin);
        }
    }

    /** Runs onDisable; then the plugin's listeners, tasks and commands no longer answer. */
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        System.out.println("[" + plugin.getDescription().getName() + "] Disabling " + plugin.getDescription().getName());
        ((JavaPlugin) plugin).setEnabled(false);
        plugin.onDisable();
        handlers.removeIf(handler -> handler[0] == plugin);
        Bukkit.getScheduler().cancelTasks(plugin);
    }

    public void disablePlugins() {
        // Disables in load order; Bukkit disables in the reverse order.
        plugins.forEach(this::disablePlugin);
    }

    /**
     * Bukkit orders handlers by their EventHandler priority, skips cancelled events for handlers
     * marked ignoreCancelled and throws for a plugin that is not enabled; here every matching
     * handler runs in registration order and any plugin is accepted.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[]{plugin, listener, method});
            }
        }
    }

    /** Hands the event to every handler method that takes its type; a failing handler is printed. */
    public void callEvent(Object event) {
        for (Object[] handler : new ArrayList<>(handlers)) {
            Method method = (Method) handler[2];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[1], event);
                } catch (Exception e) {
                    System.out.println("Could not pass event " + event.getClass().getSimpleName() + " to " + ((Plugin) handler[0]).getDescription().getName());
                    (e.getCause() != null ? e.getCause() : e).printStackTrace(System.out);
                }
            }
        }
    }
}
