package cake;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class MenuTest extends ServerCase {

	@Test
	void playerOpensTheMenuWithTheCake() throws Exception {
		start();
		run("join alice", "alice /cc");
		assertEquals("§6Cake Clicker", server.getPlayer("alice").getOpenInventory().getTopInventory().getName());
		assertEquals(Material.CAKE, item("alice", 22).getType());
	}
}
