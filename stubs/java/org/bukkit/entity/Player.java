// Stand-in for the Bukkit API's player: name, offline-mode UUID, world, permissions and the view it has open.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender, OfflinePlayer, HumanEntity, InventoryHolder {

	final String name;
	final UUID id;
	public World world;
	public boolean online, played;
	public final Set<String> permissions = new HashSet<>();
	final Inventory own = new Inventory(36, "Inventory");
	final InventoryView crafting = new InventoryView(new Inventory(5, "Crafting"), own, this);
	InventoryView view = crafting;

	public Player(String name, UUID id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return id;
	}

	public boolean hasPlayedBefore() {
		return played;
	}

	public boolean isOnline() {
		return online;
	}

	public World getWorld() {
		return world;
	}

	/**
	 * Only nodes added to permissions count here; Bukkit also grants ops and default permissions.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public void sendMessage(String text) {
		System.out.println("[" + name + "] " + text);
	}

	public InventoryView getOpenInventory() {
		return view;
	}

	// What was open is closed first, as a server does.
	public InventoryView openInventory(Inventory inventory) {
		if (view != crafting)
			closeInventory();
		view = new InventoryView(inventory, own, this);
		Bukkit.getServer().getPluginManager().callEvent(new InventoryOpenEvent(view));
		return view;
	}

	public void closeInventory() {
		Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(view));
		view = crafting;
	}

	/**
	 * Does nothing here; on a server it resends the inventory.
	 */
	public void updateInventory() {
	}
}
