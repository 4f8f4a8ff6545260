// Stand-in for the host server: the one world, holding the blocks that the console sets.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.block.CraftBlock;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftItem;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftWorld implements World {
	private final PrintStream out;
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public CraftWorld(PrintStream out) {
		this.out = out;
	}

	/**
	 * The returned item holds the caller's own stack, unlike CraftBukkit, which copies the stack
	 * into the spawned entity.
	 */
	@Override
	public Item dropItem(Location location, ItemStack item) {
		out.println("dropped " + item + " at " + location);
		return new CraftItem(item);
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		Block block = blocks.get(x + "," + y + "," + z);
		return block != null ? block : new CraftBlock(Material.AIR, (byte) 0);
	}

	public void setBlock(int x, int y, int z, Block block) {
		blocks.put(x + "," + y + "," + z, block);
	}
}
