// Stand-in for the Bukkit API's inventory view: what a player has open on top, and its own inventory below.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {

	public static final int OUTSIDE = -999;

	final Inventory top, bottom;
	final HumanEntity player;

	public InventoryView(Inventory top, Inventory bottom, HumanEntity player) {
		this.top = top;
		this.bottom = bottom;
		this.player = player;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public Inventory getBottomInventory() {
		return bottom;
	}

	public HumanEntity getPlayer() {
		return player;
	}
}
