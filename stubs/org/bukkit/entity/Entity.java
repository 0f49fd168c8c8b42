/* Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/** An entity; the server sets where it is and, when it dies, who killed it. */
public class Entity {
	private final EntityType type;
	private String customName;
	public Location location;
	public Player killer;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	public EntityType getType() {
		return type;
	}

	/** The custom name while one is set, else the type's name as players see it: "Zombie". */
	public String getName() {
		return customName != null ? customName : type.name().charAt(0) + type.name().substring(1).toLowerCase().replace('_', ' ');
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Here every entity has a killer, where Bukkit declares getKiller only on LivingEntity.
	 */
	public Player getKiller() {
		return killer;
	}
}
