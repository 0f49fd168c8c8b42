/* Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls. */
package org.bukkit.inventory;

public class PlayerInventory {
	private final ItemStack[] contents = new ItemStack[36];

	/** The first empty slot, or -1 when all are taken. */
	public int firstEmpty() {
		for (int slot = 0; slot < contents.length; slot++) {
			if (contents[slot] == null) {
				return slot;
			}
		}
		return -1;
	}

	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			// Bukkit's addItem also fills matching stacks and returns what did not fit.
			if (firstEmpty() != -1) {
				contents[firstEmpty()] = item;
			}
		}
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}
}
