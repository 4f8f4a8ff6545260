// Stand-in for the Bukkit API: the base class of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	Server server;
	PluginDescriptionFile description;
	File dataFolder;
	Logger logger;
	private PluginClassLoader classLoader;
	private FileConfiguration config;
	private boolean enabled;

	/**
	 * Takes the server, description, data folder and logger from the loader, before the subclass's
	 * fields are set.
	 */
	public JavaPlugin() {
		ClassLoader loader = getClass().getClassLoader();
		if (!(loader instanceof PluginClassLoader)) {
			throw new IllegalStateException("JavaPlugin requires " + PluginClassLoader.class.getName());
		}
		classLoader = (PluginClassLoader) loader;
		classLoader.initialize(this);
	}

	public Server getServer() {
		return server;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/**
	 * @return config.yml of the data folder, with the jar's config.yml as defaults, loaded on first use
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		InputStream defaults = getResource("config.yml");
		if (defaults != null) {
			config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
		}
	}

	/**
	 * @return the named file of the plug-in jar, or null when the jar has none
	 */
	public InputStream getResource(String filename) {
		URL url = classLoader.findResource(filename);
		if (url == null) {
			return null;
		}
		try {
			URLConnection connection = url.openConnection();
			connection.setUseCaches(false);
			return connection.getInputStream();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Copies a file of the jar into the data folder; an existing file is kept unless replace.
	 */
	public void saveResource(String resourcePath, boolean replace) {
		InputStream in = getResource(resourcePath);
		if (in == null) {
			throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
		}
		File outFile = new File(dataFolder, resourcePath);
		outFile.getParentFile().mkdirs();
		try (InputStream source = in) {
			if (outFile.exists() && !replace) {
				return;
			}
			try (OutputStream out = new FileOutputStream(outFile)) {
				byte[] buffer = new byte[4096];
				for (int length = source.read(buffer); length > 0; length = source.read(buffer)) {
					out.write(buffer, 0, length);
				}
			}
		} catch (IOException e) {
			logger.severe("Could not save " + outFile + ": " + e);
		}
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Runs onEnable or onDisable when the state changes.
	 */
	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
