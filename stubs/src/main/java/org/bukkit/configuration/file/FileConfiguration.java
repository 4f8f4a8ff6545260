// Stand-in for the Bukkit API: a configuration that is read from and written to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
	protected FileConfiguration() {
		super(new LinkedHashMap<String, Object>(), null);
	}

	/**
	 * Missing keys are read from these defaults.
	 */
	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public abstract void save(File file) throws IOException;
}
