// Stand-in for the Bukkit API: a command declared in a plug-in's plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	private final Plugin owningPlugin;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owningPlugin = owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Hands the typed command to the executor; a disabled plug-in or one that set none refuses it.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!owningPlugin.isEnabled() || executor == null) {
			sender.sendMessage("Cannot execute command '" + label + "': plug-in is disabled.");
			return false;
		}
		return executor.onCommand(sender, this, label, args);
	}
}
