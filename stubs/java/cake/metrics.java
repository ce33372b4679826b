// Stand-in for the plug-in statistics client: the service can't be reached from here, so it sends nothing.
package cake;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class metrics {

	public metrics(JavaPlugin plugin) {
	}

	public void start() throws IOException {
	}
}
