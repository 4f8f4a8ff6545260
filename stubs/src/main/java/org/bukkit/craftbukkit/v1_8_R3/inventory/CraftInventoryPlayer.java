// Stand-in for the host server: a player's 36 slots, slot 0 in the hand, and four armour slots.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
	private final ItemStack[] armor = new ItemStack[4];

	public CraftInventoryPlayer() {
		super("container.inventory", 36, false);
	}

	@Override
	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	@Override
	public void setArmorContents(ItemStack[] items) {
		System.arraycopy(items, 0, armor, 0, armor.length);
	}

	@Override
	public ItemStack getItemInHand() {
		return items[0] != null ? items[0] : new ItemStack(Material.AIR, 0);
	}
}
