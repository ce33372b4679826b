// Stand-in for the Bukkit API's item meta: display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta {

	String displayName;
	List<String> lore;

	public String getDisplayName() {
		return displayName;
	}

	public boolean hasDisplayName() {
		return displayName != null && !displayName.isEmpty();
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public List<String> getLore() {
		return lore;
	}

	// A missing line shows as an empty one.
	public void setLore(List<String> lore) {
		this.lore = new ArrayList<>();
		for (String line : lore)
			this.lore.add(line == null ? "" : line);
	}
}
