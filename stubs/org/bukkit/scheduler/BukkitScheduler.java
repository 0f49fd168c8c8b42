/* Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/** Runs each task when the server ticks on or after its due tick. */
public class BukkitScheduler {
	private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
	private long currentTick;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(Map.entry(currentTick + Math.max(delay, 1), task));
		// The list size serves as the id, so ids repeat once tasks have run, unlike Bukkit's
		// unique task ids.
		return tasks.size();
	}

	public void runTask(Plugin plugin, Runnable task) {
		scheduleSyncDelayedTask(plugin, task, 1);
	}

	/** One server tick; an exception from a task is printed. */
	public void tick() {
		currentTick++;
		List<Map.Entry<Long, Runnable>> due = tasks.stream().filter(task -> task.getKey() <= currentTick).toList();
		tasks.removeAll(due);
		for (Map.Entry<Long, Runnable> task : due) {
			try {
				task.getValue().run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
