// Stand-in for the Minecraft server: a player's server-side entity.
package net.minecraft.server.v1_8_R3;

import org.bukkit.inventory.Inventory;

public class EntityPlayer {
	public final Container defaultContainer;
	public volatile Container activeContainer;

	public EntityPlayer(Inventory inventory) {
		defaultContainer = new ContainerPlayer(inventory);
		activeContainer = defaultContainer;
	}
}
