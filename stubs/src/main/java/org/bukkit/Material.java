// Stand-in for the Bukkit API: the item and block types that the plug-in, its files and its tests name.
package org.bukkit;

public enum Material {
	AIR, STONE, GRASS, DIRT, COBBLESTONE, WOOD, BEDROCK, SAND, GRAVEL, LOG, WOOL, TNT, CHEST, FURNACE, PISTON_BASE,
	DIAMOND, DIAMOND_SWORD, IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS, STICK;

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
