// Stand-in for the host server: loads the plug-in jars of plugins/, runs their commands and delivers events.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server, PluginManager, BukkitScheduler {
	public final PrintStream out;
	final CraftWorld world;
	private final File root;
	private final Logger logger = Logger.getAnonymousLogger();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final List<RegisteredHandler> handlers = new ArrayList<RegisteredHandler>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, CraftPlayer> players = new HashMap<String, CraftPlayer>();
	private final List<ScheduledTask> tasks = new ArrayList<ScheduledTask>();
	private int lastTaskId;

	/**
	 * The console: it holds every permission.
	 */
	final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			out.println("[CONSOLE] " + message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};

	/**
	 * @param root the server's folder, whose plugins/ holds the plug-in jars
	 * @param out where the log, the players' messages and the events' outcomes are printed
	 */
	public CraftServer(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		this.world = new CraftWorld(out);
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(out);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	/**
	 * Loads every jar of plugins/, then enables each plug-in.
	 */
	public void start() {
		Bukkit.setServer(this);
		File[] jars = new File(root, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null) {
			jars = new File[0];
		}
		Arrays.sort(jars);
		for (File jar : jars) {
			try {
				JavaPlugin plugin = PluginClassLoader.load(this, jar);
				for (String name : plugin.getDescription().getCommands()) {
					commands.put(name.toLowerCase(), new PluginCommand(name, plugin));
				}
				plugins.add(plugin);
			} catch (Throwable e) {
				logger.log(Level.SEVERE, "Could not load " + jar, e);
			}
		}
		for (JavaPlugin plugin : plugins) {
			logger.info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
			try {
				plugin.setEnabled(true);
			} catch (Throwable e) {
				logger.log(Level.SEVERE, "Error enabling " + plugin.getDescription().getName(), e);
				disablePlugin(plugin);
			}
		}
	}

	/**
	 * Disables every plug-in that is still enabled.
	 */
	public void stop() {
		for (JavaPlugin plugin : plugins) {
			disablePlugin(plugin);
		}
	}

	/**
	 * A player who joined before comes back with the inventory and permissions they had.
	 */
	public CraftPlayer join(String name, boolean op, List<String> permissions) {
		CraftPlayer player = players.get(name);
		if (player == null) {
			player = new CraftPlayer(this, name, op, new HashSet<String>(permissions), new Location(world, 0, 64, 0));
			players.put(name, player);
		}
		callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/**
	 * A name that never joined throws IllegalArgumentException here, where Bukkit's getPlayer
	 * gives null; the lookup is exact, with no prefix matching.
	 */
	public CraftPlayer getPlayer(String name) {
		CraftPlayer player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("no player named " + name);
		}
		return player;
	}

	public void dispatch(CommandSender sender, String label, String[] args) {
		PluginCommand command = commands.get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		command.execute(sender, label, args);
	}

	/**
	 * Runs each handler whose parameter accepts the event, lower priority first, then prints whether
	 * the event was cancelled.
	 */
	public void callEvent(Event event) {
		for (RegisteredHandler handler : new ArrayList<RegisteredHandler>(handlers)) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (InvocationTargetException e) {
					logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin.getDescription().getName(), e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		// This line is the stub's own output; Bukkit's callEvent prints nothing about the outcome.
		out.println("-> " + event.getClass().getSimpleName() + (event.isCancelled() ? ": cancelled" : ": allowed"));
	}

	/**
	 * No check that the plug-in is enabled, unlike Bukkit, which throws
	 * IllegalPluginAccessException when a disabled plug-in registers listeners.
	 */
	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterTypes().length == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new RegisteredHandler(plugin, listener, method, annotation));
			}
		}
		Collections.sort(handlers, Comparator.comparing(handler -> handler.annotation.priority()));
	}

	/**
	 * Runs onDisable and delivers the plug-in no more events; its tasks that have not run are dropped.
	 */
	@Override
	public void disablePlugin(Plugin plugin) {
		handlers.removeIf(handler -> handler.plugin == plugin);
		tasks.removeIf(task -> task.plugin == plugin);
		((JavaPlugin) plugin).setEnabled(false);
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	/**
	 * The console's thread is the server's: the task runs there at the first console line or wait after its time.
	 */
	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		// A delay of 20 ticks becomes a due time 1000 ms of wall-clock time ahead; nothing checks
		// that the plug-in is enabled, where CraftBukkit throws IllegalPluginAccessException.
		tasks.add(new ScheduledTask(plugin, task, System.currentTimeMillis() + delay * 50));
		return ++lastTaskId;
	}

	/**
	 * Runs the tasks whose time has come, the earliest first.
	 */
	public void runDueTasks() {
		while (true) {
			ScheduledTask next = tasks.stream().min(Comparator.comparingLong(task -> task.time)).orElse(null);
			if (next == null || next.time > System.currentTimeMillis()) {
				return;
			}
			tasks.remove(next);
			try {
				next.task.run();
			} catch (RuntimeException e) {
				logger.log(Level.SEVERE, "A task of " + next.plugin.getDescription().getName() + " failed", e);
			}
		}
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	/**
	 * The owner is ignored and the size is not checked, unlike Bukkit, which keeps the holder and
	 * rejects a chest size that is not a multiple of 9.
	 */
	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new CraftInventory(title, size, false);
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	private static class RegisteredHandler {
		final Plugin plugin;
		final Listener listener;
		final Method method;
		final EventHandler annotation;

		RegisteredHandler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.annotation = annotation;
		}
	}

	private static class ScheduledTask {
		final Plugin plugin;
		final Runnable task;
		final long time;

		ScheduledTask(Plugin plugin, Runnable task, long time) {
			this.plugin = plugin;
			this.task = task;
			this.time = time;
		}
	}
}
