// Stand-in for the Bukkit API: a player takes the result of a recipe.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftItemEvent extends InventoryClickEvent {
	public CraftItemEvent(HumanEntity whoClicked, Inventory inventory, ItemStack result) {
		super(whoClicked, inventory, 0, InventoryAction.PICKUP_ALL, result, null);
	}
}
