/* Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTask(Plugin plugin) {
		// Unlike Bukkit, this has no already-scheduled check and returns no task.
		Bukkit.getServer().getScheduler().runTask(plugin, this);
	}
}
