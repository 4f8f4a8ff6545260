// Stand-in for the Bukkit API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
	private final String name;
	private final String version;
	private final String main;
	private final Set<String> commands;

	/**
	 * Missing name, version or main give null here; Bukkit throws InvalidDescriptionException.
	 */
	public PluginDescriptionFile(InputStream stream) {
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(stream);
		name = yml.getString("name");
		version = yml.getString("version");
		main = yml.getString("main");
		ConfigurationSection section = yml.getConfigurationSection("commands");
		commands = section == null ? Collections.<String>emptySet() : section.getKeys(false);
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	/**
	 * @return the names of the commands that plugin.yml declares
	 */
	public Set<String> getCommands() {
		// Bukkit returns a map of each command's settings.
		return commands;
	}
}
