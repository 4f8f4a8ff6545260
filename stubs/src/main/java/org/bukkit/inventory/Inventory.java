// Stand-in for the Bukkit API: slots of item stacks with a title.
package org.bukkit.inventory;

public interface Inventory {
	String getName();

	int getSize();

	/**
	 * @return the stack in that slot, or null when it is empty
	 */
	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	/**
	 * @return a new array holding the slots' own stacks
	 */
	ItemStack[] getContents();
}
