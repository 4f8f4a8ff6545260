// Stand-in for the host server: a player, whose messages the server prints.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.Set;

import net.minecraft.server.v1_8_R3.ContainerChest;
import net.minecraft.server.v1_8_R3.ContainerFurnace;
import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftPlayer implements Player {
	private final CraftServer server;
	private final String name;
	private final boolean op;
	private final Set<String> permissions;
	private final Location location;
	private final CraftInventoryPlayer inventory = new CraftInventoryPlayer();
	private final EntityPlayer handle = new EntityPlayer(inventory);

	/**
	 * @param op whether the player holds every permission, else only those given
	 */
	public CraftPlayer(CraftServer server, String name, boolean op, Set<String> permissions, Location location) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.permissions = permissions;
		this.location = location;
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		server.out.println("[" + name + "] " + message);
	}

	/**
	 * A non-op player holds only the listed nodes, unlike Bukkit, which also grants nodes whose
	 * default is true.
	 */
	@Override
	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	@Override
	public CraftInventoryPlayer getInventory() {
		return inventory;
	}

	@Override
	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	@Override
	public Location getLocation() {
		return location;
	}

	/**
	 * Fires InventoryOpenEvent while the old container is still active, then opens the inventory
	 * unless the event was cancelled.
	 */
	@Override
	public void openInventory(Inventory inventory) {
		InventoryOpenEvent event = new InventoryOpenEvent(this);
		server.callEvent(event);
		if (!event.isCancelled()) {
			handle.activeContainer = ((CraftInventory) inventory).isFurnace() ? new ContainerFurnace(inventory) : new ContainerChest(inventory);
		}
	}

	/**
	 * No InventoryCloseEvent is fired here, unlike CraftBukkit, where closing fires one before the
	 * default container returns.
	 */
	@Override
	public void closeInventory() {
		handle.activeContainer = handle.defaultContainer;
	}
}
