// Stand-in for the Bukkit API: a player places the block in the hand.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends BlockEvent {
	private final ItemStack itemInHand;
	private final Player player;

	public BlockPlaceEvent(Block placedBlock, ItemStack itemInHand, Player player) {
		super(placedBlock);
		this.itemInHand = itemInHand;
		this.player = player;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public Player getPlayer() {
		return player;
	}
}
