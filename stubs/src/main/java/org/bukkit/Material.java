// Stand-in for the Bukkit API: the item and block types that the plug-in, its files and its tests name.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, COBBLESTONE, BEDROCK, WOOL, TNT, CHEST, PISTON_BASE, DIAMOND, DIAMOND_SWORD, IRON_HELMET;

	/**
	 * @return the material of that exact name, or null when there is none
	 */
	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
