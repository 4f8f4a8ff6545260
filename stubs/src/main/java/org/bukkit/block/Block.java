// Stand-in for the Bukkit API: one block of a world.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
	Material getType();

	byte getData();
}
