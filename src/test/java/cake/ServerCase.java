/*
 * Gives each test a fresh temporary server folder and a plug-in started from it. start writes the
 * jar's config.yml, with the given overrides, into the plug-in folder, sends System.out into a
 * buffer and loads the plug-in. run passes console lines to the server, and the other helpers read
 * the open window and data.yml. preset must come before start, because the plug-in loads data.yml
 * when it is enabled.
 */
package cake;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

// Loads the plug-in in the stand-in server from a temporary folder and drives it with console lines.
abstract class ServerCase {

	@TempDir
	File folder;
	Server server;
	JavaPlugin plugin;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final PrintStream stdout = System.out;

	File file(String name) {
		// The folder is made on demand, so file can be called before the server exists.
		File data = new File(folder, "plugins/cake");
		data.mkdirs();
		return new File(data, name);
	}

	// The jar's config.yml with the given keys and values changed.
	void start(Object... settings) throws Exception {
		FileConfiguration config = YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8));
		// Settings come as key, value pairs, as in start("mysql", true, "Top", 2); an odd count
		// throws.
		for (int i = 0; i < settings.length; i += 2)
			config.set((String) settings[i], settings[i + 1]);
		config.save(file("config.yml"));
		// The buffer is never cleared, so output from a second start in one test adds to the
		// first.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(folder);
		plugin = server.load();
	}

	@AfterEach
	void restore() {
		System.setOut(stdout);
	}

	void run(String... lines) {
		for (String line : lines)
			server.console(line);
	}

	String output() {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	String title(String player) {
		// With no menu open this is the player's own window, which the tests expect to be named
		// "Crafting".
		return server.getPlayer(player).getOpenInventory().getTopInventory().getName();
	}

	ItemStack item(String player, int slot) {
		return server.getPlayer(player).getOpenInventory().getTopInventory().getItem(slot);
	}

	List<String> lore(String player, int slot) {
		return item(player, slot).getItemMeta().getLore();
	}

	// The UUID that an offline-mode server gives the name.
	static UUID id(String player) {
		// Must stay equal to the UUID the server gives joining players, or keys in data.yml would
		// not match them.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8));
	}

	String key(String player) {
		return "players." + id(player);
	}

	// Writes counts for the player into data.yml before the plug-in loads it.
	void preset(String player, Object... counts) throws Exception {
		// An existing data.yml is read first, so several presets add up; preset("bob", "cakes", 9)
		// writes players.<bob's UUID>.cakes: 9.
		FileConfiguration data = file("data.yml").exists() ? data() : YamlConfiguration.loadConfiguration(new StringReader(""));
		for (int i = 0; i < counts.length; i += 2)
			data.set(key(player) + "." + counts[i], counts[i + 1]);
		data.save(file("data.yml"));
	}

	FileConfiguration data() {
		// Read from disk on each call, so it shows only what the plug-in has saved.
		return YamlConfiguration.loadConfiguration(file("data.yml"));
	}
}
