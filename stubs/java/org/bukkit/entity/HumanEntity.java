// Stand-in for the Bukkit API's human entity: the one who clicks or closes an inventory.
package org.bukkit.entity;

import org.bukkit.inventory.InventoryView;

public interface HumanEntity {

	String getName();

	InventoryView getOpenInventory();
}
