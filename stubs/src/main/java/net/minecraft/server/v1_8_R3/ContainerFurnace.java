// Stand-in for the Minecraft server: the container of a furnace.
package net.minecraft.server.v1_8_R3;

import org.bukkit.inventory.Inventory;

public class ContainerFurnace extends Container {
	public ContainerFurnace(Inventory inventory) {
		super(inventory);
	}
}
