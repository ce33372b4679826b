// Stand-in for the Bukkit API's event of a click in an open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {

	final int rawSlot;
	final ClickType click;
	boolean cancelled;

	public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
		super(view);
		this.rawSlot = rawSlot;
		this.click = click;
	}

	public HumanEntity getWhoClicked() {
		return view.getPlayer();
	}

	public ClickType getClick() {
		return click;
	}

	// The slot within the clicked inventory; -999 stays -999.
	public int getSlot() {
		int top = view.getTopInventory().getSize();
		// Bottom slots are only offset by the top size here; Bukkit also reorders the player's
		// hotbar to slots 0 to 8.
		return rawSlot < top ? rawSlot : rawSlot - top;
	}

	public Inventory getClickedInventory() {
		if (rawSlot < 0)
			return null;
		return rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory();
	}

	public ItemStack getCurrentItem() {
		Inventory clicked = getClickedInventory();
		return clicked == null ? null : clicked.getItem(getSlot());
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
