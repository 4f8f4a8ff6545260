// Stand-in for the Bukkit API: a world's blocks and dropped items.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
	Item dropItem(Location location, ItemStack item);

	Block getBlockAt(int x, int y, int z);
}
