// Stand-in for the Bukkit API: loads a plug-in jar and creates its main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarFile;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * The plug-in's own classes and files are taken from its jar first, so that each load of a jar gets
 * classes of its own even where the same classes lie on the host's class path.
 */
public class PluginClassLoader extends URLClassLoader {
	private final Server server;
	private final PluginDescriptionFile description;
	private final File dataFolder;

	private PluginClassLoader(File jar, ClassLoader parent, Server server, PluginDescriptionFile description, File dataFolder) throws Exception {
		super(new URL[] { jar.toURI().toURL() }, parent);
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	/**
	 * Reads the jar's plugin.yml and creates its main class, with plugins/NAME as the data folder.
	 */
	public static JavaPlugin load(Server server, File jar) throws Exception {
		PluginDescriptionFile description;
		try (JarFile jarFile = new JarFile(jar)) {
			try (InputStream in = jarFile.getInputStream(jarFile.getEntry("plugin.yml"))) {
				description = new PluginDescriptionFile(in);
			}
		}
		File dataFolder = new File(jar.getParentFile(), description.getName());
		PluginClassLoader loader = new PluginClassLoader(jar, PluginClassLoader.class.getClassLoader(), server, description, dataFolder);
		return (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
	}

	void initialize(JavaPlugin plugin) {
		final String prefix = "[" + description.getName() + "] ";
		plugin.server = server;
		plugin.description = description;
		plugin.dataFolder = dataFolder;
		plugin.logger = new Logger(description.getName(), null) {
			@Override
			public void log(LogRecord record) {
				record.setMessage(prefix + record.getMessage());
				super.log(record);
			}
		};
		plugin.logger.setParent(server.getLogger());
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null) {
				return loaded;
			}
			try {
				return findClass(name);
			} catch (ClassNotFoundException e) {
				return super.loadClass(name, resolve);
			}
		}
	}

	@Override
	public URL getResource(String name) {
		URL url = findResource(name);
		return url != null ? url : super.getResource(name);
	}
}
