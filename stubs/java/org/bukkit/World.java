// Stand-in for the Bukkit API's world: only its name.
package org.bukkit;

public class World {

	final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
