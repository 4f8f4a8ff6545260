// Stand-in for the Minecraft server: an open container, named by its class.
package net.minecraft.server.v1_8_R3;

import org.bukkit.inventory.Inventory;

public abstract class Container {
	/**
	 * The slots that the container shows above the player's own.
	 */
	public final Inventory inventory;

	protected Container(Inventory inventory) {
		this.inventory = inventory;
	}
}
