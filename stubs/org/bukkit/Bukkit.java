/* Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls. */
package org.bukkit;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server instance) {
		// Replaces any earlier server, where Bukkit throws once one is already set.
		server = instance;
	}
}
