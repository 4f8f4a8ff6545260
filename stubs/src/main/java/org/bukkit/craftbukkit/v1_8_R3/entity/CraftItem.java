// Stand-in for the host server: an item entity that carries a stack.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem implements Item {
	private final ItemStack stack;

	public CraftItem(ItemStack stack) {
		this.stack = stack;
	}

	@Override
	public ItemStack getItemStack() {
		return stack;
	}

	@Override
	public EntityType getType() {
		return EntityType.DROPPED_ITEM;
	}
}
