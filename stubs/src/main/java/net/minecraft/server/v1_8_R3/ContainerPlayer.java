// Stand-in for the Minecraft server: the container of the player's own inventory, while nothing else is open.
package net.minecraft.server.v1_8_R3;

import org.bukkit.inventory.Inventory;

public class ContainerPlayer extends Container {
	public ContainerPlayer(Inventory inventory) {
		super(inventory);
	}
}
