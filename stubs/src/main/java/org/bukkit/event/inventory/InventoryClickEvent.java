// Stand-in for the Bukkit API: a click in an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Raw slots count the top inventory's slots first, then the player's; the host's clicks are plain
 * left clicks, with no hotbar key.
 */
public class InventoryClickEvent extends Event {
	private final HumanEntity whoClicked;
	private final Inventory inventory;
	private final int rawSlot;
	private final InventoryAction action;
	private final ItemStack current;
	private final ItemStack cursor;

	public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int rawSlot, InventoryAction action, ItemStack current, ItemStack cursor) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.rawSlot = rawSlot;
		this.action = action;
		this.current = current;
		this.cursor = cursor;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	/**
	 * @return the top inventory of the view
	 */
	public Inventory getInventory() {
		return inventory;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public InventoryAction getAction() {
		return action;
	}

	public ItemStack getCurrentItem() {
		return current;
	}

	public ItemStack getCursor() {
		return cursor;
	}

	public int getHotbarButton() {
		return -1;
	}

	public String getClick() {
		return "LEFT";
	}

	public String getResult() {
		return isCancelled() ? "DENY" : "DEFAULT";
	}

	public String getSlotType() {
		return rawSlot < inventory.getSize() ? "CONTAINER" : "QUICKBAR";
	}
}
