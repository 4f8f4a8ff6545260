// Stand-in for the host server: an inventory of a container or one that a plug-in created.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
	private final String title;
	private final boolean furnace;
	protected final ItemStack[] items;

	public CraftInventory(String title, int size, boolean furnace) {
		this.title = title;
		this.items = new ItemStack[size];
		this.furnace = furnace;
	}

	@Override
	public String getName() {
		return title;
	}

	public boolean isFurnace() {
		return furnace;
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public ItemStack getItem(int index) {
		return items[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}

	@Override
	public ItemStack[] getContents() {
		return items.clone();
	}

	/**
	 * @return the first empty slot, or -1 when every slot holds a stack
	 */
	public int firstEmpty() {
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				return i;
			}
		}
		return -1;
	}
}
