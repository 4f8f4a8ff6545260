// Stand-in for the Bukkit API: a player's inventory with its armour.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
	/**
	 * @return a new array holding the worn stacks, null where a slot is empty
	 */
	ItemStack[] getArmorContents();

	void setArmorContents(ItemStack[] items);

	ItemStack getItemInHand();
}
