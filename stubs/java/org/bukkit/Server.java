// Stand-in for the Minecraft server: loads the plug-in, holds its players, events, commands and ticks, and takes console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final File folder;
	JavaPlugin plugin;
	final PluginManager pluginManager = new PluginManager();
	final Map<String, Command> commands = new HashMap<>();
	final Map<String, Player> players = new LinkedHashMap<>();
	final List<Task> tasks = new ArrayList<>();
	long tick;

	final CommandSender console = new CommandSender() {
		public void sendMessage(String text) {
			System.out.println("[console] " + text);
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};

	static class Task {
		Runnable runnable;
		long next, period;
	}

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	// Reads plugin.yml from the classpath, creates the main class, registers the commands and enables it.
	public JavaPlugin load() throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet())
			commands.put(name.toString(), new Command(plugin));
		plugin.setEnabled(true);
		return plugin;
	}

	public void stop() {
		plugin.setEnabled(false);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	public Player join(String name, String world) {
		Player p = players.computeIfAbsent(name.toLowerCase(), k -> new Player(name, offlineId(name)));
		p.world = new World(world);
		p.online = p.played = true;
		System.out.println(name + " joined the game");
		return p;
	}

	public void quit(Player p) {
		pluginManager.callEvent(new PlayerQuitEvent(p));
		p.online = false;
		System.out.println(p.getName() + " left the game");
	}

	static UUID offlineId(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * This stub finds only an exact name, ignoring case; Bukkit's getPlayer also takes a prefix of
	 * an online player's name.
	 */
	public Player getPlayer(String name) {
		Player p = players.get(name.toLowerCase());
		return p != null && p.isOnline() ? p : null;
	}

	public List<Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<>();
		for (Player p : players.values())
			if (p.isOnline())
				online.add(p);
		return online;
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player p = players.get(name.toLowerCase());
		return p != null ? p : new Player(name, offlineId(name));
	}

	public OfflinePlayer getOfflinePlayer(UUID id) {
		for (Player p : players.values())
			if (p.getUniqueId().equals(id))
				return p;
		return new Player(null, id);
	}

	// A command line without its slash, typed by the sender.
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null)
			sender.sendMessage("Unknown command.");
		else if (!plugin.isEnabled())
			sender.sendMessage("Cannot execute command '" + words[0] + "': the plug-in is disabled.");
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	// Raw slots count the top inventory's slots first, then the player's own; -999 is outside the window.
	public InventoryClickEvent click(Player p, int rawSlot, ClickType type) {
		InventoryClickEvent event = new InventoryClickEvent(p.getOpenInventory(), rawSlot, type);
		pluginManager.callEvent(event);
		return event;
	}

	public void schedule(Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.runnable = runnable;
		task.next = tick + Math.max(delay, 1);
		task.period = period;
		tasks.add(task);
	}

	public void cancel(Runnable runnable) {
		tasks.removeIf(task -> task.runnable == runnable);
	}

	/**
	 * In this stub, time moves only when tick is called; a real server ticks about twenty times a
	 * second on its own.
	 */
	public void tick(int count) {
		for (int i = 0; i < count; i++) {
			tick++;
			for (Task task : new ArrayList<>(tasks)) {
				if (task.next > tick || !tasks.contains(task))
					continue;
				if (task.period > 0)
					task.next += task.period;
				else
					tasks.remove(task);
				try {
					task.runnable.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	Player player(String name) {
		Player p = getPlayer(name);
		if (p == null)
			throw new IllegalArgumentException(name + " is not online");
		return p;
	}

	public void view(Player p) {
		Inventory top = p.getOpenInventory().getTopInventory();
		System.out.println(top.getName());
		for (int slot = 0; slot < top.getSize(); slot++) {
			ItemStack item = top.getItem(slot);
			if (item == null)
				continue;
			ItemMeta meta = item.getItemMeta();
			List<String> lore = meta.getLore() == null ? new ArrayList<>() : new ArrayList<>(meta.getLore());
			lore.removeIf(String::isEmpty);
			System.out.println(slot + " " + item.getType() + (item.getDurability() != 0 ? ":" + item.getDurability() : "") + " x" + item.getAmount() + " " + meta.getDisplayName() + " " + lore);
		}
	}

	public void console(String line) {
		String[] w = line.trim().split(" +");
		switch (w[0]) {
		case "":
			break;
		case "join":
			join(w[1], w.length > 2 ? w[2] : "world");
			break;
		case "perm":
			player(w[1]).permissions.add(w[2]);
			break;
		case "click":
			click(player(w[1]), Integer.parseInt(w[2]), w.length > 3 ? ClickType.valueOf(w[3]) : ClickType.LEFT);
			break;
		case "close":
			player(w[1]).closeInventory();
			break;
		case "quit":
			quit(player(w[1]));
			break;
		case "tick":
			tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
			break;
		case "view":
			view(player(w[1]));
			break;
		default:
			if (w.length < 2 || !w[1].startsWith("/"))
				throw new IllegalArgumentException("Unknown line: " + line);
			dispatch(w[0].equals("console") ? console : player(w[0]), line.substring(line.indexOf('/') + 1));
		}
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server(new File("."));
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.console(line);
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
		server.stop();
	}
}
