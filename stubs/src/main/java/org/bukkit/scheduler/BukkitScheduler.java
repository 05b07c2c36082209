// Stand-in for Bukkit's scheduler: sync tasks counted in ticks, run by tick(); async tasks on threads of their own.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private final List<Thread> asyncTasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    private static class Task {
        int id;
        Plugin plugin;
        Runnable runnable;
        long nextTick;
        long period;
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable runnable, long delay) {
        return scheduleSyncRepeatingTask(plugin, runnable, delay, -1);
    }

    /** A delay of 0 runs on the next tick; a negative period runs once. */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.id = ++lastId;
        task.plugin = plugin;
        task.runnable = runnable;
        task.nextTick = currentTick + Math.max(1, delay);
        task.period = period;
        tasks.add(task);
        return task.id;
    }

    public void cancelTask(int id) {
        tasks.removeIf(task -> task.id == id);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    public void runTaskAsynchronously(Plugin plugin, Runnable runnable) {
        Thread thread = new Thread(runnable, "async task " + ++lastId);
        asyncTasks.add(thread);
        thread.start();
    }

    /** Runs every task due at the next tick, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.nextTick <= currentTick && tasks.contains(task)) {
                if (task.period < 0) {
                    tasks.remove(task);
                } else {
                    task.nextTick += Math.max(1, task.period);
                }
                try {
                    task.runnable.run();
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            }
        }
    }

    /** Waits a while for the async tasks, as a stopping server does. */
    public void awaitAsyncTasks() throws InterruptedException {
        for (Thread thread : asyncTasks) {
            thread.join(10000);
        }
    }
}
