// Stand-in for the Bukkit API: the server as plug-ins see it.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	Inventory createInventory(InventoryHolder owner, int size, String title);

	Logger getLogger();

	/**
	 * @return the command that a plug-in's plugin.yml declares under that name, or null
	 */
	PluginCommand getPluginCommand(String name);
}
