// Stand-in for the Minecraft server: the container of a chest, or an inventory that a plug-in created.
package net.minecraft.server.v1_8_R3;

import org.bukkit.inventory.Inventory;

public class ContainerChest extends Container {
	public ContainerChest(Inventory inventory) {
		super(inventory);
	}
}
