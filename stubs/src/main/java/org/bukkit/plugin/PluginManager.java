// Stand-in for the Bukkit API: event registration and plug-in state.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
	/**
	 * Registers each method of the listener that carries @EventHandler.
	 */
	void registerEvents(Listener listener, Plugin plugin);

	void disablePlugin(Plugin plugin);
}
