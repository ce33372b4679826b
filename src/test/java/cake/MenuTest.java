/*
 * Drives the clicker menu with data.yml storage: each test opens it with /cc, clicks slots,
 * advances ticks and reads slot items, lore and saved counts. Slot 22 is the cake, slot 4 the top
 * list and slot 49 the quit button. The upgrade slots are filled only after ticks pass, and counts
 * reach data.yml on quit button, close, leaving and server stop.
 */
package cake;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.Test;

class MenuTest extends ServerCase {

	/**
	 * The first lore line of the cake in slot 22 holds the cake count.
	 */
	String cakes(String player) {
		return lore(player, 22).get(0);
	}

	@Test
	void openingDrawsTheWholeMenuForANewPlayer() throws Exception {
		start();
		run("join alice", "alice /cc");
		assertEquals("§6Cake Clicker", title("alice"));
		assertEquals(Material.CAKE, item("alice", 22).getType());
		// Opening the menu for a new player writes cakes 0 and modifier 1 at once.
		assertEquals(0, data().getLong(key("alice") + ".cakes"));
		assertEquals(1, data().getLong(key("alice") + ".modifier"));
		// Upgrade slots stay empty until the first refresh, which the 100 ticks below run.
		assertNull(item("alice", 10));
		run("tick 100");
		assertEquals(Arrays.asList("§7Cakes: §60", "§7Per second: §60", "§7Per click: §60"), lore("alice", 22));
		// Each row is slot, material and price at amount 0.
		Object[][] upgrades = { { 10, Material.PISTON_BASE, 15 }, { 11, Material.FURNACE, 100 }, { 19, Material.DISPENSER, 500 }, { 20, Material.CAULDRON_ITEM, 2000 }, { 28, Material.WORKBENCH, 7500 },
				{ 15, Material.COOKIE, 50 }, { 16, Material.SLIME_BALL, 250 }, { 24, Material.WHEAT, 1000 }, { 25, Material.BREAD, 5000 }, { 34, Material.SUGAR, 20000 } };
		for (Object[] upgrade : upgrades) {
			assertEquals(upgrade[1], item("alice", (Integer) upgrade[0]).getType());
			// A stack amount of 0 stands for an upgrade that has not been bought yet.
			assertEquals(0, item("alice", (Integer) upgrade[0]).getAmount());
			assertEquals(Arrays.asList("§7Price: §6" + upgrade[2], "§7Amount: §60"), lore("alice", (Integer) upgrade[0]));
		}
		assertEquals(Material.IRON_FENCE, item("alice", 0).getType());
		assertEquals(Material.IRON_FENCE, item("alice", 53).getType());
		assertEquals("§61. §7alice: §60", lore("alice", 4).get(0));
		assertEquals(Material.BARRIER, item("alice", 49).getType());
		assertEquals("§cQuit", item("alice", 49).getItemMeta().getDisplayName());
	}

	@Test
	void theGatesKeepTheMenuShut() throws Exception {
		// With both gates on, alice lacks cc.user at first, and bob, in the world "nether", is
		// refused even with it.
		start("usepermission", true, "enabledworlds", true);
		run("join alice", "alice /cc");
		assertTrue(output().contains("[alice] §6[Cake] §7§cYou have no permission."));
		assertEquals("Crafting", title("alice"));
		run("perm alice cc.user", "join bob nether", "perm bob cc.user", "bob /cc", "alice /cc");
		assertTrue(output().contains("[bob] §6[Cake] §7§cCake clicker is disabled in this world."));
		assertEquals("Crafting", title("bob"));
		assertEquals("§6Cake Clicker", title("alice"));
	}

	@Test
	void rightClickOnTheCakeAddsOnePlusTheClickUpgrades() throws Exception {
		preset("alice", "cakes", 10, "chocolatechip", 2, "peanutbutter", 1);
		start();
		// The preset count of 10 becomes 15 after one right click: 1 for the click plus 4 from the
		// chocolatechip and peanutbutter counts.
		run("join alice", "alice /cc", "click alice 22 RIGHT");
		assertEquals("§7Cakes: §615", cakes("alice"));
		// A left click is cancelled and adds nothing.
		InventoryClickEvent left = server.click(server.getPlayer("alice"), 22, ClickType.LEFT);
		assertTrue(left.isCancelled());
		assertEquals("§7Cakes: §615", cakes("alice"));
	}

	@Test
	void buyingTakesThePriceOrShowsNotEnoughForAWhile() throws Exception {
		preset("alice", "cakes", 60, "chocolatechip", 1);
		start();
		// Starting at 60 cakes, buying a second cookie upgrade costs 52, leaving 8, and the next
		// price shown becomes 58.
		run("join alice", "alice /cc", "tick 100", "click alice 15 RIGHT");
		assertEquals("§7Cakes: §68", cakes("alice"));
		assertEquals(2, item("alice", 15).getAmount());
		assertEquals("§7Price: §658", lore("alice", 15).get(0));
		// Sugar costs 20000, so the click shows the warning name for 59 ticks, and the item comes
		// back on the 60th.
		run("click alice 34 RIGHT", "tick 59");
		assertEquals("§cNot enough cakes!", item("alice", 34).getItemMeta().getDisplayName());
		run("tick");
		assertEquals(Material.SUGAR, item("alice", 34).getType());
		assertEquals("§7Cakes: §68", cakes("alice"));
		// Once the menu has been closed and another window opened, the pending restore must not
		// reopen the menu or overwrite the chest.
		run("click alice 34 RIGHT", "close alice");
		server.getPlayer("alice").openInventory(Bukkit.createInventory(null, 27, "Chest"));
		run("tick 60");
		assertEquals("Chest", title("alice"));
	}

	@Test
	void buildingsEarnEverySecond() throws Exception {
		preset("alice", "cookiepress", 2, "bakery", 1);
		start();
		// Two cookiepress and one bakery give 7 per second; after 20 more ticks, then 40 more,
		// three seconds in all make 21.
		run("join alice", "alice /cc", "tick 20");
		assertEquals(Arrays.asList("§7Cakes: §67", "§7Per second: §67", "§7Per click: §60"), lore("alice", 22));
		run("tick 40");
		assertEquals("§7Cakes: §621", cakes("alice"));
	}

	@Test
	void quitButtonCloseAndLeavingKeepTheCounts() throws Exception {
		start();
		// Two clicks, then the quit button in slot 49, save 2; closing saves 3, and leaving saves
		// 4.
		run("join alice", "alice /cc", "click alice 22 RIGHT", "click alice 22 RIGHT", "click alice 49");
		assertEquals("Crafting", title("alice"));
		assertEquals(2, data().getLong(key("alice") + ".cakes"));
		run("alice /cc");
		assertEquals("§7Cakes: §62", cakes("alice"));
		run("click alice 22 RIGHT", "close alice");
		assertEquals(3, data().getLong(key("alice") + ".cakes"));
		run("alice /cc", "click alice 22 RIGHT", "quit alice");
		assertEquals(4, data().getLong(key("alice") + ".cakes"));
		run("join alice", "alice /cc");
		assertEquals("§7Cakes: §64", cakes("alice"));
	}

	@Test
	void serverStopKeepsTheCountsOfOpenMenus() throws Exception {
		start();
		run("join alice", "join bob", "alice /cc", "click alice 22 RIGHT", "click alice 22 RIGHT");
		// stop must save a menu that is still open without any close or quit.
		server.stop();
		assertEquals(2, data().getLong(key("alice") + ".cakes"));
	}

	@Test
	void topListShowsTheMostCakesFirst() throws Exception {
		// dave's count is above the int range, so it must come through as a long; Top 2 then shows
		// dave, then bob with 3 clicks, and leaves out carol with 2.
		preset("dave", "cakes", 3000000001L);
		start("Top", 2);
		run("join alice", "join bob", "join carol", "join dave", "alice /cc", "click alice 22 RIGHT", "close alice");
		run("bob /cc", "click bob 22 RIGHT", "click bob 22 RIGHT", "click bob 22 RIGHT", "close bob");
		run("carol /cc", "click carol 22 RIGHT", "click carol 22 RIGHT", "close carol", "alice /cc");
		assertEquals(Arrays.asList("§61. §7dave: §63000000001", "§62. §7bob: §63"), lore("alice", 4));
	}

	@Test
	void animationsFillTheSlotsAroundTheCakeWithPanesThatDoNothing() throws Exception {
		start("animations", true);
		run("join alice", "alice /cc", "tick 20");
		for (int slot : new int[] { 12, 13, 14, 21, 23, 30, 31, 32 })
			assertEquals(Material.STAINED_GLASS_PANE, item("alice", slot).getType());
		// The panes around the cake take right clicks without adding cakes or closing the menu.
		assertTrue(server.click(server.getPlayer("alice"), 12, ClickType.RIGHT).isCancelled());
		assertEquals("§7Cakes: §60", cakes("alice"));
		assertEquals("§6Cake Clicker", title("alice"));
	}
}
