/* Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls. */
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, DIAMOND_ORE, GOLD_NUGGET, STICK, WOODEN_PICKAXE, IRON_PICKAXE, DIAMOND_PICKAXE;

	/** The material of that name, whatever its case, or null. */
	public static Material matchMaterial(String name) {
		try {
			// Bukkit's matchMaterial also turns spaces into underscores and accepts a "minecraft:"
			// prefix.
			return valueOf(name.toUpperCase());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
