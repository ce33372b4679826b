// Stand-in for the Bukkit API's materials: the ones that the plug-in and its config.yml name.
package org.bukkit;

public enum Material {
	BARRIER, BREAD, CAKE, CAULDRON_ITEM, COOKIE, DISPENSER, FURNACE, IRON_FENCE, PISTON_BASE, REDSTONE_BLOCK, SIGN, SLIME_BALL, STAINED_GLASS_PANE, SUGAR, WHEAT, WORKBENCH;

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
