// Stand-in for the host server: a block of a type and data value.
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class CraftBlock implements Block {
	private final Material type;
	private final byte data;

	public CraftBlock(Material type, byte data) {
		this.type = type;
		this.data = data;
	}

	@Override
	public Material getType() {
		return type;
	}

	@Override
	public byte getData() {
		return data;
	}
}
