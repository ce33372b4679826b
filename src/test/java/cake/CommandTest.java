/*
 * Checks the /cakeclicker subcommands when counts are kept in data.yml. Each test presets
 * data.yml, starts the server, types console lines and looks for the exact coloured text in the
 * captured output.
 */
package cake;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerCase {

	@Test
	void helpShowsTheHelpLines() throws Exception {
		start();
		// The help line is typed under the full command name, while the other tests use /cc.
		run("join alice", "perm alice cc.help", "alice /cakeclicker help");
		assertTrue(output().contains("[alice] §6/cc §7- opens the cake clicker\n[alice] §6/cc stats [player] §7- shows the counts\n"));
	}

	@Test
	void statsShowsTheOwnCountsWithThePermission() throws Exception {
		preset("alice", "cakes", 42, "swirl", 3);
		start();
		run("join alice", "alice /cc stats");
		// Without cc.stats the command is refused; after perm grants it, the same line prints the
		// counts preset in data.yml.
		assertTrue(output().contains("[alice] §6[Cake] §7§cYou have no permission for this command."));
		run("perm alice cc.stats", "alice /cc stats");
		assertTrue(output().contains("[alice] §6alice's stats\n[alice] §7§m---------------------------\n[alice] §8Cakes: §642\n"));
		assertTrue(output().contains("[alice] §8Swirl: §63\n"));
	}

	@Test
	void statsOfAPlayerWhoHasGone() throws Exception {
		preset("bob", "cakes", 7);
		start();
		// bob has quit, so his counts come from data.yml by his offline UUID and not from an open
		// menu.
		run("join bob", "quit bob", "join alice", "perm alice cc.admin", "alice /cc stats bob");
		assertTrue(output().contains("[alice] §6bob's stats\n[alice] §7§m---------------------------\n[alice] §8Cakes: §67\n"));
	}

	@Test
	void resetZeroesAKnownPlayer() throws Exception {
		preset("bob", "cakes", 9, "bakery", 2, "modifier", 3);
		start();
		// The three lines test, in order, a missing name, a name with no data and a known player.
		run("join alice", "perm alice cc.reset", "alice /cc reset", "alice /cc reset nobody", "alice /cc reset bob");
		assertTrue(output().contains("[alice] §6[Cake] §7§cPlease write a player's name."));
		assertTrue(output().contains("[alice] §6[Cake] §7§7This player has never played Cake Clicker."));
		assertEquals(0, data().getLong(key("bob") + ".cakes"));
		assertEquals(0, data().getLong(key("bob") + ".bakery"));
		// Reset puts modifier back to 1, not 0, and the other counts to 0.
		assertEquals(1, data().getLong(key("bob") + ".modifier"));
		// Resetting an unknown player must not create a section for that player.
		assertNull(data().getConfigurationSection(key("nobody")));
	}

	@Test
	void reloadTakesTheChangedConfig() throws Exception {
		start();
		// The file is edited after start, so only /cc reload can make the new title show; its & is
		// turned into §.
		FileConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		config.set("GUI-Menu-Name", "&aNew title");
		config.save(file("config.yml"));
		run("join alice", "perm alice cc.reload", "alice /cc reload", "alice /cc");
		assertTrue(output().contains("[alice] §6[Cake] §7§7The config was successfully reloaded."));
		assertEquals("§aNew title", title("alice"));
	}

	@Test
	void wrongSubcommandAndTheConsoleAreTurnedAway() throws Exception {
		start();
		// "bake" is not a subcommand, and the console may not open the menu at all.
		run("join alice", "alice /cc bake", "console /cc");
		assertTrue(output().contains("[alice] §6[Cake] §7§7Wrong subcommand."));
		assertTrue(output().contains("[console] §6[Cake] §7§cCan only be ran by a player. Sorry mate."));
	}
}
