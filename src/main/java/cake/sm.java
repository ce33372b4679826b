/*
 * Holds, in one shared instance, the plug-in's config and the players' data.yml. setup must run
 * before any getter, which give null until then. saveData writes the whole data file back, and
 * reloadConfig replaces the config with a fresh read of config.yml.
 */
package cake;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Settings manager, one instance: the plugin's config.yml and the players' data.yml.
 */
public class sm {

	static sm instance = new sm();

	public FileConfiguration config;
	FileConfiguration data;
	File cfile;
	File dfile;

	public static sm getInstance() {
		return instance;
	}

	public void setup(JavaPlugin p) {
		config = p.getConfig();
		cfile = new File(p.getDataFolder(), "config.yml");
		dfile = new File(p.getDataFolder(), "data.yml");
		// data.yml is made empty the first time.
		if (!dfile.exists()) {
			try {
				p.getDataFolder().mkdirs();
				dfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		data = YamlConfiguration.loadConfiguration(dfile);
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public FileConfiguration getData() {
		return data;
	}

	public void saveData() {
		try {
			// An I/O failure is only printed, so the caller never learns that the save was lost.
			data.save(dfile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(cfile);
	}
}
