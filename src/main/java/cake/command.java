/*
 * Handles the plugin's player command. With no arguments it opens a 54-slot menu and has the main
 * plugin fill it, either from a SQL table or from a data file, depending on the "mysql" setting.
 * With a first argument it runs one of the help, stats, reset or reload subcommands. Stats and
 * reset each have two parallel branches: one queries the Cake table by player UUID through pl.sql,
 * the other reads or writes keys of the form players.<uuid>.<field> through pl.s.getData(). The
 * same eleven counters appear in every branch, so a new counter has to be added to each of them.
 */
package cake;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Bukkit calls onCommand on this executor. Settings, storage and the menu loaders are all reached
 * through the plugin instance passed to the constructor.
 */
public class command implements CommandExecutor{
	
	public main pl;
	
	public static HashMap<String, String> modify = new HashMap<String, String>();
	
	public command(main plugin){
		this.pl=plugin;
	}
	
	/**
	 * Always returns true, so Bukkit never prints a usage line. Every result, refusal or error is
	 * reported as chat text, or only as a stack trace for SQL errors.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player){
			// The cc.user check applies only when "usepermission" is true; otherwise every player
			// passes. The & to § swap turns config colour codes into Minecraft formatting codes.
			if(pl.s.getConfig().getBoolean("usepermission")&&(!sender.hasPermission("cc.user"))){
				sender.sendMessage(pl.prefix + sm.getInstance().getConfig().getString("nopermission").replaceAll("&", "§"));
			}else{
				// No arguments means the sender wants the clicker menu.
				if(args.length==0){
					Player p = (Player)sender;
					// When "enabledworlds" is true, the menu opens only if the player's current
					// world name is in the "worlds" list; otherwise the player gets the
					// "disabledworld" text.
					if(pl.s.getConfig().getBoolean("enabledworlds")){
						if(pl.s.getConfig().getStringList("worlds").contains(p.getWorld().getName())){
							// 54 slots is a six-row chest view. The view is opened empty, and the
							// loader below gets this same Inventory object, so what it places into
							// it is what the player sees.
							Inventory cc = Bukkit.createInventory(p, 54, pl.s.getConfig().getString("GUI-Menu-Name").replace("&", "§"));
							p.openInventory(cc);
							if(pl.s.getConfig().getBoolean("mysql")){
								try {
									pl.getInventorySQL(p, cc);
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}else{
								pl.getInventoryData(p, cc);
							}
						}else{
							p.sendMessage(pl.prefix + pl.s.getConfig().getString("disabledworld").replaceAll("&", "§"));
						}
					}else{
						// Same open-then-fill sequence as the world-restricted branch. The two
						// copies must be kept in step when either is changed.
						Inventory cc = Bukkit.createInventory(p, 54, pl.s.getConfig().getString("GUI-Menu-Name").replace("&", "§"));
						p.openInventory(cc);
						if(pl.s.getConfig().getBoolean("mysql")){
							try {
								pl.getInventorySQL(p, cc);
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}else{
							pl.getInventoryData(p, cc);
						}
					}
				}
				// This is a separate if rather than an else, but it never overlaps the block
				// above, because that block needs zero arguments. The cast is safe because the
				// outer check already confirmed a Player.
				if(args.length>=1){
					Player p = (Player) sender;
					// Subcommand names are matched case-insensitively, so "/<label> STATS" works
					// like "stats".
					if(args[0].equalsIgnoreCase("help")){
						// A player without cc.help gets no reply at all; control falls through to
						// the final return true.
						if(p.hasPermission("cc.help")){
							for(String message : pl.s.config.getStringList("layouthelp")){
			            		p.sendMessage(message.replaceAll("&", "§"));
			            	}
							return true;
						}
					}else if(args[0].equalsIgnoreCase("stats")){
						// Exactly one argument shows the sender's own stats. With two or more,
						// args[1] names the target and anything after it is ignored. For example,
						// "/<label> stats Steve" gives args = ["stats", "Steve"], which has length
						// 2, so Steve's stats are shown.
						if(args.length == 1){
							if(p.hasPermission("cc.stats")||p.hasPermission("cc.admin")){
								if(pl.s.getConfig().getBoolean("mysql")){
									try {
										// The row is found by the UUID's string form, the same key
										// the reset branch uses.
										ResultSet rs = pl.sql.query("SELECT * FROM Cake WHERE UUID='" + p.getUniqueId() + "'");
										// next() moves to the first matching row; false means the
										// sender has no row in Cake.
										if(rs.next()){
											p.sendMessage("§7§m---------------------------");
											p.sendMessage("§6" + p.getName() + "'s stats");
											p.sendMessage("§7§m---------------------------");
											p.sendMessage("§8Cookies: §6" + rs.getLong("cakes"));
											p.sendMessage("§8Cookiepress: §6" + rs.getLong("cookiepress"));
											p.sendMessage("§8Bakery: §6" + rs.getLong("bakery"));
											p.sendMessage("§8Dispenser: §6" + rs.getLong("dispenser"));
											p.sendMessage("§8Well: §6" + rs.getLong("well"));							
											p.sendMessage("§8Stand: §6" + rs.getLong("stand"));
											p.sendMessage("§8Chocolatechip: §6" + rs.getLong("chocolatechip"));
											p.sendMessage("§8Peanutbutter: §6" + rs.getLong("peanutbutter"));
											p.sendMessage("§8Oatmeal: §6" + rs.getLong("oatmeal"));
											p.sendMessage("§8Eaten: §6" + rs.getLong("eaten"));		
											p.sendMessage("§8Swirl: §6" + rs.getLong("swirl"));									
											p.sendMessage("§7§m---------------------------");
										}else{
											p.sendMessage(pl.prefix + "§cYou have never player cake clicker before.");
										}
										// Under JDBC, closing the statement also closes its result
										// set. Both the found and not-found paths reach this line.
										rs.getStatement().close();
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}else{
									// The sending player is also an OfflinePlayer, so this branch
									// reads keys the same way as the other-player branch.
									OfflinePlayer t = p;
									try{
										
										// For a UUID u, the path is "players.u.cakes". Bukkit's
										// getLong returns 0 for a path that is not set, so a
										// player with no entry is shown a column of zeros.
										long cakes = pl.s.getData().getLong("players." + t.getUniqueId()+ ".cakes");
										long cookiepress = pl.s.getData().getLong("players." + t.getUniqueId() + ".cookiepress");
										long bakery = pl.s.getData().getLong("players." + t.getUniqueId() + ".bakery");
										long dispenser = pl.s.getData().getLong("players." + t.getUniqueId() + ".dispenser");
										
										long well = pl.s.getData().getLong("players." + t.getUniqueId() + ".well");
						            	long stand = pl.s.getData().getLong("players." + t.getUniqueId() + ".stand");
						            	long chocolatechip = pl.s.getData().getLong("players." + t.getUniqueId() + ".chocolatechip");
						            	long peanutbutter = pl.s.getData().getLong("players." + t.getUniqueId() + ".peanutbutter");
						            	long oatmeal = pl.s.getData().getLong("players." + t.getUniqueId() + ".oatmeal");
						            	long eaten = pl.s.getData().getLong("players." + t.getUniqueId() +".eaten");
						            	long swirl = pl.s.getData().getLong("players." + t.getUniqueId() +".swirl");
						            	p.sendMessage("§7§m---------------------------");
						            	p.sendMessage("§6" + t.getName() + "'s stats");
						            	p.sendMessage("§7§m---------------------------");
										p.sendMessage("§8Cakes: §6" + cakes);
										p.sendMessage("§8Cookiepress: §6" + cookiepress);
										p.sendMessage("§8Bakery: §6" + bakery);
										p.sendMessage("§8Dispenser: §6" + dispenser);
										p.sendMessage("§8Well: §6" + well);							
										p.sendMessage("§8Stand: §6" + stand);
										p.sendMessage("§8Chocolatechip: §6" + chocolatechip);
										p.sendMessage("§8Peanutbutter: §6" + peanutbutter);
										p.sendMessage("§8Oatmeal: §6" + oatmeal);
										p.sendMessage("§8Eaten: §6" + eaten);		
										p.sendMessage("§8Swirl: §6" + swirl);									
										p.sendMessage("§7§m---------------------------");
									}catch(Exception e){
										p.sendMessage(pl.prefix + "§7The player " + t.getName() + " has never played before.");
									}
								}
							}else{
								p.sendMessage(pl.prefix + "§cYou have no permission for this command.");
							}
						}else{
							// Here storage mode is checked before permission, the reverse of the
							// own-stats branch; each mode repeats the same cc.otherstats or
							// cc.admin test.
							if(pl.s.getConfig().getBoolean("mysql")){
								if(p.hasPermission("cc.otherstats") || p.hasPermission("cc.admin")){
									// Looking up a player by name always returns an OfflinePlayer,
									// even for a name the server has never seen. That is why
									// hasPlayedBefore is checked next.
									OfflinePlayer t = Bukkit.getOfflinePlayer(args[1]);
									// hasPlayedBefore only reports whether the server has seen the
									// player. Whether a Cake row exists is decided separately by
									// rs.next().
									if(t.hasPlayedBefore()){
										try {
											ResultSet rs = pl.sql.query("SELECT * FROM Cake WHERE UUID='" + t.getUniqueId() + "'");
											if(rs.next()){
												p.sendMessage("§7§m---------------------------");
												p.sendMessage("§6" + t.getName() + "'s stats");
												p.sendMessage("§7§m---------------------------");
												p.sendMessage("§8Cookies: §6" + rs.getLong("cakes"));
												p.sendMessage("§8Cookiepress: §6" + rs.getLong("cookiepress"));
												p.sendMessage("§8Bakery: §6" + rs.getLong("bakery"));
												p.sendMessage("§8Dispenser: §6" + rs.getLong("dispenser"));
												p.sendMessage("§8Well: §6" + rs.getLong("well"));							
												p.sendMessage("§8Stand: §6" + rs.getLong("stand"));
												p.sendMessage("§8Chocolatechip: §6" + rs.getLong("chocolatechip"));
												p.sendMessage("§8Peanutbutter: §6" + rs.getLong("peanutbutter"));
												p.sendMessage("§8Oatmeal: §6" + rs.getLong("oatmeal"));
												p.sendMessage("§8Eaten: §6" + rs.getLong("eaten"));		
												p.sendMessage("§8Swirl: §6" + rs.getLong("swirl"));									
												p.sendMessage("§7§m---------------------------");
											}else{
												p.sendMessage(pl.prefix + "§cYou have never player cake clicker before.");
											}
											rs.getStatement().close();
										} catch (SQLException e) {
											e.printStackTrace();
										}
									}else{
										p.sendMessage(pl.prefix + "§7The player " + t.getName() + " has never played before.");
									}
								}else{
									p.sendMessage(pl.prefix + "§cYou have no permission for this command.");
								}
							}else{ 
								// File-mode lookup of another player. It shows output only when
								// hasPlayedBefore is true, and the keys default to 0 as in the
								// own-stats branch.
								if(p.hasPermission("cc.otherstats") || p.hasPermission("cc.admin")){
									OfflinePlayer t = Bukkit.getOfflinePlayer(args[1]);
									if(t.hasPlayedBefore()){
										try{
											long cakes = pl.s.getData().getLong("players." + t.getUniqueId()+ ".cakes");
											long cookiepress = pl.s.getData().getLong("players." + t.getUniqueId() + ".cookiepress");
											long bakery = pl.s.getData().getLong("players." + t.getUniqueId() + ".bakery");
											long dispenser = pl.s.getData().getLong("players." + t.getUniqueId() + ".dispenser");
											
											long well = pl.s.getData().getLong("players." + t.getUniqueId() + ".well");
							            	long stand = pl.s.getData().getLong("players." + t.getUniqueId() + ".stand");
							            	long chocolatechip = pl.s.getData().getLong("players." + t.getUniqueId() + ".chocolatechip");
							            	long peanutbutter = pl.s.getData().getLong("players." + t.getUniqueId() + ".peanutbutter");
							            	long oatmeal = pl.s.getData().getLong("players." + t.getUniqueId() + ".oatmeal");
							            	long eaten = pl.s.getData().getLong("players." + t.getUniqueId() +".eaten");
							            	long swirl = pl.s.getData().getLong("players." + t.getUniqueId() +".swirl");
							            	p.sendMessage("§7§m---------------------------");
							            	p.sendMessage("§6" + t.getName() + "'s stats");
							            	p.sendMessage("§7§m---------------------------");
											p.sendMessage("§8Cakes: §6" + cakes);
											p.sendMessage("§8Cookiepress: §6" + cookiepress);
											p.sendMessage("§8Bakery: §6" + bakery);
											p.sendMessage("§8Dispenser: §6" + dispenser);
											p.sendMessage("§8Well: §6" + well);							
											p.sendMessage("§8Stand: §6" + stand);
											p.sendMessage("§8Chocolatechip: §6" + chocolatechip);
											p.sendMessage("§8Peanutbutter: §6" + peanutbutter);
											p.sendMessage("§8Oatmeal: §6" + oatmeal);
											p.sendMessage("§8Eaten: §6" + eaten);		
											p.sendMessage("§8Swirl: §6" + swirl);									
											p.sendMessage("§7§m---------------------------");
										}catch(Exception e){
											p.sendMessage(pl.prefix + "§7The player " + t.getName() + " has never played before.");
										}
									}
								}else{
									p.sendMessage(pl.prefix + "§cYou have no permission for this command.");
								}
							}
						}
					}else if(args[0].equalsIgnoreCase("reset")){
						if(pl.s.getConfig().getBoolean("mysql")){
							if(p.hasPermission("cc.reset") || p.hasPermission("cc.admin")){
								// Reset always needs a target name in args[1]; it never resets the
								// sender implicitly.
								if(args.length==1){
									p.sendMessage(pl.prefix + "§cPlease write a player's name.");
								}else{
									OfflinePlayer t = Bukkit.getOfflinePlayer(args[1]);
									try {
										// The row is checked first, so the updates run only for a
										// UUID that already has a Cake row. An unknown player gets
										// the "never played" message instead.
										ResultSet rs = pl.sql.query("SELECT * FROM Cake WHERE UUID='" + t.getUniqueId()+ "'");
										if(rs.next()){
											// Eleven single-column updates zero exactly the
											// columns shown by stats. Unlike the file branch,
											// modifier, mostcakes and achievements are not written
											// here.
											pl.sql.query("UPDATE Cake SET cakes='0' WHERE UUID='" + t.getUniqueId()+"'");
											pl.sql.query("UPDATE Cake SET cookiepress='0' WHERE UUID='" + t.getUniqueId()+"'");
											pl.sql.query("UPDATE Cake SET bakery='0' WHERE UUID='" + t.getUniqueId()+"'");
											pl.sql.query("UPDATE Cake SET dispenser='0' WHERE UUID='" + t.getUniqueId()+"'");
											pl.sql.query("UPDATE Cake SET well='0' WHERE UUID='" + t.getUniqueId()+"'");
											pl.sql.query("UPDATE Cake SET stand='0' WHERE UUID='" + t.getUniqueId()+"'");
											pl.sql.query("UPDATE Cake SET chocolatechip='0' WHERE UUID='" + t.getUniqueId()+"'");
											pl.sql.query("UPDATE Cake SET peanutbutter='0' WHERE UUID='" + t.getUniqueId()+"'");
											pl.sql.query("UPDATE Cake SET oatmeal='0' WHERE UUID='" + t.getUniqueId()+"'");
											pl.sql.query("UPDATE Cake SET eaten='0' WHERE UUID='" + t.getUniqueId()+"'");
											pl.sql.query("UPDATE Cake SET swirl='0' WHERE UUID='" + t.getUniqueId()+"'");
											p.sendMessage(pl.prefix + "§cYou Successfully reset §6" + t.getName()+ " §cstats");
										}else{
											p.sendMessage(pl.prefix + "§cThis player has never played Cake Clicker.");
										}
										rs.getStatement().close();
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}
								
							}else{
								p.sendMessage(pl.prefix + "§cYou have no permission for this command.");
							}
						}else{
							if(p.hasPermission("cc.reset") || p.hasPermission("cc.admin")){
								if(args.length==1){
									p.sendMessage(pl.prefix + "§cPlease write a player's name.");
								}else{
									OfflinePlayer t = Bukkit.getOfflinePlayer(args[1]);
									// An existing "players.<uuid>" section is the file-mode test
									// for whether the target has ever played.
									if(pl.s.getData().getConfigurationSection("players." + t.getUniqueId()) != null){
										// The confirmation is sent before any value is written.
										p.sendMessage("§7Your stats where reset.");
										pl.s.getData().set("players." + t.getUniqueId()+ ".cakes",0);
						            	pl.s.getData().set("players." + t.getUniqueId() + ".cookiepress",0);
						            	pl.s.getData().set("players." + t.getUniqueId() + ".bakery",0);
						            	pl.s.getData().set("players." + t.getUniqueId() + ".dispenser",0);
						            	pl.s.getData().set("players." + t.getUniqueId() + ".well",0);
						            	pl.s.getData().set("players." + t.getUniqueId() + ".stand",0);
						            	pl.s.getData().set("players." + t.getUniqueId() + ".chocolatechip",0);
						            	pl.s.getData().set("players." + t.getUniqueId() + ".peanutbutter",0);
						            	pl.s.getData().set("players." + t.getUniqueId() + ".oatmeal",0);
						            	pl.s.getData().set("players." + t.getUniqueId() + ".eaten",0);
						            	pl.s.getData().set("players." + t.getUniqueId() + ".swirl",0);
						            	// The modifier goes back to 1 rather than 0, and mostcakes
						            	// and achievements are cleared too, so this branch writes
						            	// fourteen keys.
						            	pl.s.getData().set("players." + t.getUniqueId() + ".modifier",1);
						            	pl.s.getData().set("players." + t.getUniqueId() + ".mostcakes",0);
						            	pl.s.getData().set("players." + t.getUniqueId() + ".achievements", 0);
										// The fourteen values are written out in a single saveData
										// call, after all the sets.
										pl.s.saveData();
									}else{
										p.sendMessage(pl.prefix + "§7This player has never played Cake Clicker.");
									}
								}
							}
						}
						
					}else if(args[0].equalsIgnoreCase("reload")){
						if(p.hasPermission("cc.reload") || p.hasPermission("cc.admin")){
							// Reloads through pl.s. This branch does not branch on storage mode.
							pl.s.reloadConfig();
							p.sendMessage(pl.prefix + "§7The config was successfully reloaded.");
						}else{
							p.sendMessage(pl.prefix + "§cYou have no permission for this command.");
						}
					}else{
						// Any first argument other than help, stats, reset or reload ends here.
						p.sendMessage(pl.prefix + "§7Wrong subcommand.");
					}
				}
			}
		}else{
			// Console and command-block senders are refused, because every branch needs a Player
			// for its inventory, UUID or permission checks.
			sender.sendMessage(pl.prefix + "§cCan only be ran by a player. Sorry mate.");
		}
		// Reached by every path except a successful help listing, which returns early.
		return true;
	}
}
