// Stand-in for the Bukkit API: the static door to the running server.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	/**
	 * Set by the host before it loads any plug-in; a later host (as in tests) replaces it.
	 */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static Logger getLogger() {
		return server.getLogger();
	}
}
