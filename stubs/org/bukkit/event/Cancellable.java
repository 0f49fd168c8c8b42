/* Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls. */
package org.bukkit.event;

/** An event that a handler may cancel; see EventHandler.ignoreCancelled. */
public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}
