// Stand-in for the Bukkit API: a sticky piston pulls a block back.
package org.bukkit.event.block;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class BlockPistonRetractEvent extends BlockEvent {
	private final Location retractLocation;

	public BlockPistonRetractEvent(Block piston, Location retractLocation) {
		super(piston);
		this.retractLocation = retractLocation;
	}

	public Location getRetractLocation() {
		return retractLocation;
	}
}
