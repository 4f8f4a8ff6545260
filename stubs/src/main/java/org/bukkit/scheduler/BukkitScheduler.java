// Stand-in for the Bukkit API: runs plug-ins' tasks on the server's thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/**
	 * Runs the task on the server's thread once delay ticks (50 ms each) have passed.
	 *
	 * @return the task's id
	 */
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
}
