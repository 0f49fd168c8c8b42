/* Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	/** What was dropped into this world, as "1x STICK at 1.0, 64.0, 0.0". */
	public final List<String> drops = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void dropItemNaturally(Location location, ItemStack item) {
		// Only records the text, where Bukkit spawns an item entity near the spot and returns it.
		drops.add(item + " at " + location);
		System.out.println("[" + name + "] dropped " + item + " at " + location);
	}
}
