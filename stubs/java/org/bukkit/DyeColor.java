// Stand-in for the Bukkit API's dye colours, with the data values of stained glass.
package org.bukkit;

public enum DyeColor {
	WHITE(0), ORANGE(1), MAGENTA(2), LIGHT_BLUE(3), YELLOW(4), LIME(5), PINK(6), GRAY(7), CYAN(9), PURPLE(10), BLACK(15);

	final byte data;

	DyeColor(int data) {
		this.data = (byte) data;
	}

	public byte getData() {
		return data;
	}
}
