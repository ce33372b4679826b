package cake;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Against the MariaDB that .ci/mariadb starts, with the database settings of config.yml.
class MysqlTest extends ServerCase {

	/**
	 * A separate connection with which the tests set and read rows apart from the plug-in.
	 */
	Connection db;

	@BeforeEach
	void dropTables() throws Exception {
		db = DriverManager.getConnection("jdbc:mysql://localhost:3306/cake", "cake", "cake");
		try (Statement st = db.createStatement()) {
			// Both tables are dropped before each test, so only start can recreate them.
			st.execute("DROP TABLE IF EXISTS Cake, Cake_Handler");
		}
	}

	void row(String player, long cakes) throws Exception {
		// Column order is UUID, cakes, then 1 and nine zeros for the other columns.
		try (PreparedStatement ps = db.prepareStatement("INSERT INTO Cake VALUES (?, ?, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0)")) {
			ps.setString(1, id(player).toString());
			ps.setLong(2, cakes);
			ps.executeUpdate();
		}
	}

	long column(String table, String column, String player) throws Exception {
		try (PreparedStatement ps = db.prepareStatement("SELECT " + column + " FROM " + table + " WHERE UUID = ?")) {
			ps.setString(1, id(player).toString());
			ResultSet rs = ps.executeQuery();
			// Fails the test, instead of giving 0, when the player has no row.
			assertTrue(rs.next(), player + " has no row in " + table);
			return rs.getLong(1);
		}
	}

	@Test
	void enableMakesTheTables() throws Exception {
		start("mysql", true);
		// "Cake%" matches both Cake and Cake_Handler, so two rows mean both tables were made.
		ResultSet rs = db.getMetaData().getTables("cake", null, "Cake%", null);
		assertTrue(rs.next());
		assertTrue(rs.next());
	}

	@Test
	void settingsThatCantConnectDisableThePlugin() throws Exception {
		// A wrong password must print the failure banner and leave the plug-in disabled, so /cc
		// opens nothing.
		start("mysql", true, "password", "wrong");
		assertTrue(output().contains("# MYSQL FAILED TO CONNECT          #"));
		assertFalse(plugin.isEnabled());
		run("join alice", "alice /cc");
		assertEquals("Crafting", title("alice"));
		// A second start in the same test, with a database name that cannot be used, must also end
		// disabled.
		start("mysql", true, "database", "ca%ke");
		assertFalse(plugin.isEnabled());
	}

	@Test
	void openingMakesTheRowsAndShowsTheirCounts() throws Exception {
		start("mysql", true);
		// alice's row is inserted after enable but before she opens the menu, so the menu must
		// read the table at open time.
		row("alice", 12);
		run("join alice", "join bob", "alice /cc", "bob /cc");
		assertEquals("§7Cakes: §612", lore("alice", 22).get(0));
		assertEquals(0, column("Cake", "cakes", "bob"));
		assertEquals(0, column("Cake", "swirl", "bob"));
		// bob had no row, so opening makes his Cake row with zeros and a Cake_Handler row with
		// Modifier 1.
		assertEquals(1, column("Cake_Handler", "Modifier", "bob"));
	}

	@Test
	void countsAreWrittenOnQuitButtonCloseLeaveAndStop() throws Exception {
		start("mysql", true);
		run("join alice", "alice /cc", "tick 100");
		for (int i = 0; i < 16; i++)
			run("click alice 22 RIGHT");
		// 16 clicks less the 15 paid for a cookiepress leave 1, and one second of the press gives
		// 2 before the quit button saves.
		run("click alice 10 RIGHT", "tick 20", "click alice 49");
		assertEquals(2, column("Cake", "cakes", "alice"));
		assertEquals(1, column("Cake", "cookiepress", "alice"));
		run("alice /cc");
		assertEquals("§7Cakes: §62", lore("alice", 22).get(0));
		run("click alice 22 RIGHT", "close alice");
		assertEquals(3, column("Cake", "cakes", "alice"));
		run("alice /cc", "click alice 22 RIGHT", "quit alice");
		assertEquals(4, column("Cake", "cakes", "alice"));
		run("join alice", "alice /cc", "click alice 22 RIGHT");
		((main) plugin).InventoryCloseDisableSQL(server.getPlayer("alice"));
		assertEquals(5, column("Cake", "cakes", "alice"));
		run("alice /cc", "click alice 22 RIGHT");
		server.stop();
		assertEquals(6, column("Cake", "cakes", "alice"));
	}

	@Test
	void topListShowsTheTableByCakes() throws Exception {
		// Top 2 cuts the three rows to bob with 30 and carol with 10, so alice's 5 is left out.
		start("mysql", true, "Top", 2);
		row("alice", 5);
		row("bob", 30);
		row("carol", 10);
		run("join alice", "join bob", "join carol", "alice /cc");
		assertEquals(Arrays.asList("§61. §7bob: §630", "§62. §7carol: §610"), lore("alice", 4));
	}

	@Test
	void statsComeFromTheRows() throws Exception {
		start("mysql", true);
		run("join alice", "join bob", "perm alice cc.stats", "perm alice cc.otherstats", "alice /cc stats");
		// Before any row exists, the player's own stats give the never-played message.
		assertTrue(output().contains("[alice] §6[Cake] §7§cYou have never player cake clicker before."));
		row("alice", 5);
		row("bob", 8);
		run("alice /cc stats", "alice /cc stats bob", "alice /cc stats nobody");
		// Stats read from the table show a Cookies line, unlike the Cakes line shown from
		// data.yml.
		assertTrue(output().contains("[alice] §6alice's stats\n[alice] §7§m---------------------------\n[alice] §8Cookies: §65\n"));
		assertTrue(output().contains("[alice] §6bob's stats\n[alice] §7§m---------------------------\n[alice] §8Cookies: §68\n"));
		assertTrue(output().contains("[alice] §6[Cake] §7§7The player nobody has never played before."));
	}

	@Test
	void resetZeroesTheRow() throws Exception {
		start("mysql", true);
		row("bob", 9);
		// The three lines test, in order, a missing name, an unknown name and bob's preset row.
		run("join alice", "perm alice cc.reset", "alice /cc reset", "alice /cc reset nobody", "alice /cc reset bob");
		assertTrue(output().contains("[alice] §6[Cake] §7§cPlease write a player's name."));
		assertTrue(output().contains("[alice] §6[Cake] §7§cThis player has never played Cake Clicker."));
		assertEquals(0, column("Cake", "cakes", "bob"));
		assertEquals(0, column("Cake", "cookiepress", "bob"));
	}
}
