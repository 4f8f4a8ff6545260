// Stand-in for the Bukkit API: a stack of items.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	/**
	 * @return a copy of the stack's meta, which changes the stack only through setItemMeta
	 */
	public ItemMeta getItemMeta() {
		// Without meta this gives a blank ItemMeta for any type; Bukkit gives null for air.
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : itemMeta.clone();
		// Always true here; Bukkit returns false for meta unfit for the material.
		return true;
	}

	@Override
	public ItemStack clone() {
		ItemStack stack = new ItemStack(type, amount, durability);
		stack.setItemMeta(meta);
		return stack;
	}

	@Override
	public String toString() {
		return "ItemStack{" + type + ":" + durability + " x " + amount + (meta == null ? "" : ", " + meta) + "}";
	}
}
