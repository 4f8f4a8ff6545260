// Stand-in for the Bukkit API: a human in the world, with an inventory.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity {
	String getName();

	PlayerInventory getInventory();

	/**
	 * @return the stack in the hand, an AIR stack when the hand is empty
	 */
	ItemStack getItemInHand();

	Location getLocation();

	void openInventory(Inventory inventory);

	void closeInventory();
}
