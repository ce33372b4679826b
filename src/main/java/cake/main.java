/*
 * Runs a cake-clicker game for a Bukkit server: each player's cake total and ten upgrade counts
 * live in name-keyed HashMaps while their menu is open, and are loaded from and saved to either
 * two MySQL tables or a YAML data file, as the config flag mysql chooses. onEnable sets up
 * storage, commands, listeners and a task that every 20 ticks adds the five producer upgrades'
 * income to each loaded player's total and redraws their cake item. getInventorySQL or
 * getInventoryData fill the maps and then call getInventoryHash to draw the menu. Closing the
 * menu, quitting or disabling writes the maps back through InventoryCloseSQL or inventoryclosedata
 * and removes the player, and most methods treat a name's presence in cookies as an active
 * session.
 */
package cake;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class main extends JavaPlugin implements Listener, CommandExecutor{
    //Singleton instance af sm
    sm s = sm.getInstance();

    /**
     * Database wrapper, assigned in onEnable only when the config flag mysql is true, so it stays
     * null in data-file mode and must not be touched on that path.
     */
    public mysql sql;
    /**
     * Achievements text per player name, filled from the Cake_Handler row when getInventorySQL
     * finds one; the first-visit insert branch leaves it unset until the next load.
     */
    public HashMap<String, String> achievements = new HashMap<>();
    public HashMap<String, Long> modifier = new HashMap<>();
    public HashMap<String, Long> mostcakes = new HashMap<>();
    /**
     * Current cake total per player name. A key here marks a loaded session: startrunnable credits
     * income only to these names, and both save methods skip anyone not in it.
     */
    public HashMap<String, Long> cookies = new HashMap<>();
    /**
     * Owned count of each upgrade per player name. The five maps cookiepressh, bakeryh,
     * dispenserh, wellh and standh feed per-tick income; all ten must hold an entry whenever
     * cookies does, since the income task and the drawing code unbox their values without null
     * checks.
     */
    public HashMap<String, Long> cookiepressh = new HashMap<>();
    public HashMap<String, Long> bakeryh = new HashMap<>();
    public HashMap<String, Long> dispenserh = new HashMap<>();
    public HashMap<String, Long> wellh = new HashMap<>();
    public HashMap<String, Long> standh = new HashMap<>();
    /**
     * The five maps from chocolatechiph to swirlh only feed the cpc figure shown in the cake lore;
     * startrunnable never adds them to the cake total.
     */
    public HashMap<String, Long> chocolatechiph = new HashMap<>();
    public HashMap<String, Long> peanutbutterh = new HashMap<>();
    public HashMap<String, Long> oatmealh = new HashMap<>();
    public HashMap<String, Long> eatenh = new HashMap<>();
    public HashMap<String, Long> swirlh = new HashMap<>();
    public HashMap<String, Long> max = new HashMap<>();
    /**
     * Names that have had the staggered draw in getInventoryHash since opening the menu; added at
     * the end of that draw and removed by the close handler, so each fresh opening starts without
     * the name.
     */
    public ArrayList<String> cooldown = new ArrayList<>();
    /**
     * Config prefix with ampersand colour codes turned into section-sign codes; set once in
     * onEnable.
     */
    public String prefix;

    /**
     * Item stacks from the most recent draw, whichever player it was built for; each draw
     * overwrites the field before placing it in a slot, so no draw relies on an earlier value.
     */
    public ItemStack cake,stats,top,exit,cookiepress,bakery,dispenser,well,stand,chocolatechip,peanutbutter,oatmeal,eaten,swirl;

    /**
     * Startup order matters: s.setup(this) runs first because all config reads below go through s,
     * and the income task starts last, after storage, commands and listeners are ready.
     */
    public void onEnable(){
        // Sætter sm op med denne plugin instance
        s.setup(this);

        //Sætter default config op
        saveDefaultConfig();
        // replaceAll is regex based, but the ampersand is not a regex metacharacter, so every
        // ampersand becomes a section sign; a missing prefix key would make getString return null
        // here and fail startup.
        prefix = s.getConfig().getString("prefix").replaceAll("&", "§");

        //HVis config.yml siger mysql true, opret sql klasse instance
        if (s.getConfig().getBoolean("mysql")) {
            // Connection setup is wrapped so any failure, whether a null from open() or an
            // exception, disables the plugin and returns early; the tables, commands, listeners
            // and income task are then never set up.
            try {
                //Prøv at lave en ny mysql klasse
                sql = new mysql(s.getConfig().getString("ip"), s.getConfig().getString("port"), s.getConfig().getString("database"), s.getConfig().getString("username"), s.getConfig().getString("password"));
                // A null result from open() counts as a failed connection; the banner below goes
                // to standard output before the early return.
                if (sql.open() == null) {
                    //Plugin deaktiveres
                    getPluginLoader().disablePlugin(this);
                    System.out.println("                                    ");
                    System.out.println("           CAKECLICKER              ");
                    System.out.println("------------------------------------");
                    System.out.println("                                    ");
                    System.out.println("# MYSQL FAILED TO CONNECT          #");
                    System.out.println("# CHECK YOUR DETAILS               #");
                    System.out.println("                                    ");
                    System.out.println("------------------------------------");
                    System.out.println("                                    ");
                    System.out.println("------------------------------------");
                    System.out.println("                                    ");
                    System.out.println("# PLEASE WRITE IN YOUR MYSQL       #");
                    System.out.println("# DETAILS IN THE CONFIG.YML        #");
                    System.out.println("                                    ");
                    System.out.println("------------------------------------");
                    System.out.println("                                    ");
                    System.out.println("                                    ");
                    return;
                }
            } catch (Exception e) {
                // The stack trace is printed, then the plugin disables itself and the return skips
                // the rest of onEnable.
                e.printStackTrace();
                getPluginLoader().disablePlugin(this);
                return;
            }
            //Skriv en ny query og opret SQL table
            try {
                // Cake holds one row per UUID with the cake total and the ten upgrade counts; the
                // column names match the keys read in getInventorySQL. IF NOT EXISTS lets this run
                // on every start, and any exception from either statement is silently dropped.
                sql.query("CREATE TABLE IF NOT EXISTS `Cake` (`UUID` VARCHAR(255), `cakes` BIGINT, `cookiepress` BIGINT, `bakery` BIGINT, `dispenser` BIGINT, `well` BIGINT, `stand` BIGINT, `chocolatechip` BIGINT, `peanutbutter` BIGINT, `oatmeal` BIGINT, `eaten` BIGINT, `swirl` BIGINT)");
                // Cake_Handler holds the per-player extras; getInventorySQL inserts a row with
                // Mostcakes 0, empty Achievements and Modifier 1 the first time a player is seen.
                sql.query("CREATE TABLE IF NOT EXISTS `Cake_Handler` (`UUID` VARCHAR(255), `Mostcakes` BIGINT, `Achievements` VARCHAR(255), `Modifier` BIGINT)");
            } catch (Exception e) {
            }
        }

        // A metrics start failure with IOException is ignored, so startup continues without it.
        try {
            //Starter metrics
            metrics m = new metrics(this);
            m.start();
        } catch (IOException e) {
        }
        // Both command labels get their own command instance, each built with this plugin.
        getCommand("cc").setExecutor(new command(this));
        getCommand("cakeclicker").setExecutor(new command(this));
        // Registers this class's own handlers for menu close and player quit, then a separate
        // listener instance.
        getServer().getPluginManager().registerEvents(this, this);
        getServer().getPluginManager().registerEvents(new listener(this), this);
        // Starts the repeating income task; nothing is credited until a player is loaded into
        // cookies.
        startrunnable();
    }

    /**
     * Saves every online player on shutdown with the same method the close handler uses; players
     * without a loaded session fall through both save methods without writing anything.
     */
    public void onDisable() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            //Gem data for alle online spillere.
            try {
                // In MySQL mode continue skips the file save, so each player is written to exactly
                // one store; an SQLException is swallowed per player, so one failure does not stop
                // the others from saving.
                if (s.getConfig().getBoolean("mysql")) {
                    InventoryCloseSQL(p);
                    continue;
                }
                inventoryclosedata(p);
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Loads a player's Cake row into the maps, inserting a zeroed row on first visit and
     * re-reading it, then draws the menu with getInventoryHash and adds the leaderboard and quit
     * buttons; the Cake_Handler row is read or created last.
     */
    public void getInventorySQL(Player p, Inventory cc) throws SQLException {
        //Henter spillerens data fra SQL databasen
        ResultSet rs = sql.query("SELECT * FROM Cake WHERE UUID='" + p.getUniqueId() + "'");
        // A row exists: each column is copied into its map under the player's name before drawing,
        // because getInventoryHash reads all eleven maps.
        if (rs.next()) {
            cookies.put(p.getName(), Long.valueOf(rs.getLong("cakes")));
            cookiepressh.put(p.getName(), Long.valueOf(rs.getLong("cookiepress")));
            bakeryh.put(p.getName(), Long.valueOf(rs.getLong("bakery")));
            dispenserh.put(p.getName(), Long.valueOf(rs.getLong("dispenser")));
            wellh.put(p.getName(), Long.valueOf(rs.getLong("well")));
            standh.put(p.getName(), Long.valueOf(rs.getLong("stand")));
            chocolatechiph.put(p.getName(), Long.valueOf(rs.getLong("chocolatechip")));
            peanutbutterh.put(p.getName(), Long.valueOf(rs.getLong("peanutbutter")));
            oatmealh.put(p.getName(), Long.valueOf(rs.getLong("oatmeal")));
            eatenh.put(p.getName(), Long.valueOf(rs.getLong("eaten")));
            swirlh.put(p.getName(), Long.valueOf(rs.getLong("swirl")));
            //Metoden tegner inventory for spilleren.
            getInventoryHash(p, cc);
            p.updateInventory();
            // The leaderboard lore comes straight from sql.gettopcookies with the configured Top
            // count, and the button goes in Top-Slot with a stack size of 1.
            this.top = item(this.s.getConfig().getString("topcakes").replace("&", "§"), p, Material.getMaterial(this.s.getConfig().getString("Top-Item")), Arrays.asList(this.sql.gettopcookies(this.s.getConfig().getInt("Top"))), 1L);
            cc.setItem(this.s.getConfig().getInt("Top-Slot"), this.top);
            // If the config has no "quit-item" key, the quit button falls back to a redstone block.
            // Otherwise its material comes from "quit-item".
            if (this.s.getConfig().getString("quit-item") == null) {
                this.exit = item(this.s.getConfig().getString("quit").replace("&", "§"), p, Material.REDSTONE_BLOCK, Arrays.asList(new String[] { this.s.getConfig().getString("quit-lore").replace("&", "§") }), 1L);
                cc.setItem(this.s.getConfig().getInt("quit-slot"), this.exit);
            } else {
                this.exit = item(this.s.getConfig().getString("quit").replace("&", "§"), p, Material.getMaterial(this.s.getConfig().getString("quit-item")), Arrays.asList(new String[] { this.s.getConfig().getString("quit-lore").replace("&", "§") }), 1L);
                cc.setItem(this.s.getConfig().getInt("quit-slot"), this.exit);
            }
            // Sent again so the client sees the leaderboard and quit buttons placed after the
            // first update.
            p.updateInventory();
        } else {
            //Denne else statement er til spillerens første gang de åbner inventory
            this.sql.insert("Cake", new String[] { "UUID", "cakes", "cookiepress", "bakery", "dispenser", "well", "stand", "chocolatechip", "peanutbutter", "oatmeal", "eaten", "swirl" }, new Object[] { p.getUniqueId(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) });
            // After the zeroed insert, the recursive call finds the new row and takes the branch
            // above, so recursion goes one level deep as long as the insert succeeds; that inner
            // call also handles Cake_Handler, and the outer call then checks it again.
            getInventorySQL(p, cc);
        }
        // Closes the statement behind the first query; this runs even after the recursive branch,
        // which opened and closed its own.
        rs.getStatement().close();
        //Henter dataen fra databasen.
        ResultSet hd = this.sql.query("SELECT * FROM Cake_Handler WHERE UUID='" + p.getUniqueId() + "'");
        try {
            // An existing Cake_Handler row only supplies the achievements text; Mostcakes and
            // Modifier are not read here.
            if (hd.next()) {
                this.achievements.put(p.getName(), hd.getString("Achievements"));
            } else {
                this.sql.insert("Cake_Handler", new String[] { "UUID", "Mostcakes", "Achievements", "Modifier" }, new Object[] { p.getUniqueId(), Integer.valueOf(0), "", Integer.valueOf(1) });
            }
            hd.getStatement().close();
        } catch (Exception exception) {
            // Failures reading or inserting Cake_Handler are printed but not rethrown, so the menu
            // drawn above stays open.
            exception.printStackTrace();
        }
    }

    /**
     * Data-file counterpart of getInventorySQL: creates zeroed defaults under players.<uuid> when
     * missing, loads the eleven counts into the maps, draws the menu, then builds the leaderboard
     * from datatop and adds the quit button.
     */
    public void getInventoryData(Player p, Inventory cc) {
        //Henter spillerens data fra data filen i stedet for SQL.
        if (this.s.getData().getConfigurationSection("players." + p.getUniqueId()) == null) {
            // Defaults are written and saved before the reads below, so a new player reads back
            // zeros; modifier starts at 1, while mostcakes and achievements start at 0 and are
            // never read back in this method.
            this.s.getData().set("players." + p.getUniqueId() + ".cakes", Integer.valueOf(0));
            this.s.getData().set("players." + p.getUniqueId() + ".cookiepress", Integer.valueOf(0));
            this.s.getData().set("players." + p.getUniqueId() + ".bakery", Integer.valueOf(0));
            this.s.getData().set("players." + p.getUniqueId() + ".dispenser", Integer.valueOf(0));
            this.s.getData().set("players." + p.getUniqueId() + ".well", Integer.valueOf(0));
            this.s.getData().set("players." + p.getUniqueId() + ".stand", Integer.valueOf(0));
            this.s.getData().set("players." + p.getUniqueId() + ".chocolatechip", Integer.valueOf(0));
            this.s.getData().set("players." + p.getUniqueId() + ".peanutbutter", Integer.valueOf(0));
            this.s.getData().set("players." + p.getUniqueId() + ".oatmeal", Integer.valueOf(0));
            this.s.getData().set("players." + p.getUniqueId() + ".eaten", Integer.valueOf(0));
            this.s.getData().set("players." + p.getUniqueId() + ".swirl", Integer.valueOf(0));
            this.s.getData().set("players." + p.getUniqueId() + ".modifier", Integer.valueOf(1));
            this.s.getData().set("players." + p.getUniqueId() + ".mostcakes", Integer.valueOf(0));
            this.s.getData().set("players." + p.getUniqueId() + ".achievements", Integer.valueOf(0));
            this.s.saveData();
        }
        // getLong on a missing or non-numeric path returns 0, so a partly filled section still
        // loads without error.
        this.cookies.put(p.getName(), Long.valueOf(this.s.getData().getLong("players." + p.getUniqueId() + ".cakes")));
        this.cookiepressh.put(p.getName(), Long.valueOf(this.s.getData().getLong("players." + p.getUniqueId() + ".cookiepress")));
        this.bakeryh.put(p.getName(), Long.valueOf(this.s.getData().getLong("players." + p.getUniqueId() + ".bakery")));
        this.dispenserh.put(p.getName(), Long.valueOf(this.s.getData().getLong("players." + p.getUniqueId() + ".dispenser")));
        this.wellh.put(p.getName(), Long.valueOf(this.s.getData().getLong("players." + p.getUniqueId() + ".well")));
        this.standh.put(p.getName(), Long.valueOf(this.s.getData().getLong("players." + p.getUniqueId() + ".stand")));
        this.chocolatechiph.put(p.getName(), Long.valueOf(this.s.getData().getLong("players." + p.getUniqueId() + ".chocolatechip")));
        this.peanutbutterh.put(p.getName(), Long.valueOf(this.s.getData().getLong("players." + p.getUniqueId() + ".peanutbutter")));
        this.oatmealh.put(p.getName(), Long.valueOf(this.s.getData().getLong("players." + p.getUniqueId() + ".oatmeal")));
        this.eatenh.put(p.getName(), Long.valueOf(this.s.getData().getLong("players." + p.getUniqueId() + ".eaten")));
        this.swirlh.put(p.getName(), Long.valueOf(this.s.getData().getLong("players." + p.getUniqueId() + ".swirl")));
        getInventoryHash(p, cc);
        p.updateInventory();
        // Sized to the configured Top count; if fewer players are in the file, the trailing
        // elements stay null.
        String[] array = new String[s.getConfig().getInt("Top")];
        int counter = 0;
        int counter2 = 1;
        try {
            // datatop returns every player, not just Top of them. Once the array is full, the next
            // write throws ArrayIndexOutOfBoundsException, which the empty catch swallows to end
            // the loop. For example, with Top 3 and five saved players, indexes 0 to 2 are filled
            // and the fourth write stops it.
            for (Map.Entry<String, Long> entry : datatop(this.s.getConfig().getInt("Top"))) {
                // counter indexes the array from 0 while counter2 is the 1-based rank for
                // <number>. The leader with 500 cakes renders its layout with <number> 1 and
                // <value> 500.
                array[counter] = this.s.getConfig().getString("Top-layout").replace("<name>", entry.getKey()).replace("<value>", String.valueOf(entry.getValue())).replace("<number>", String.valueOf(counter2)).replaceAll("&", "§");
                counter2++;
                counter++;
            }
        } catch (Exception e) {}
        //item metoden bruges til at skabe items.
        top = item(this.s.getConfig().getString("topcakes").replace("&", "§"), p, Material.getMaterial(this.s.getConfig().getString("Top-Item")), Arrays.asList(array), 1L);
        cc.setItem(this.s.getConfig().getInt("Top-Slot"), top);
        if (this.s.getConfig().getString("quit-item") == null) {
            exit = item(this.s.getConfig().getString("quit").replace("&", "§"), p, Material.REDSTONE_BLOCK, Arrays.asList(new String[] { this.s.getConfig().getString("quit-lore").replace("&", "§") }), 1L);
            cc.setItem(this.s.getConfig().getInt("quit-slot"), exit);
        } else {
            exit = item(this.s.getConfig().getString("quit").replace("&", "§"), p, Material.getMaterial(this.s.getConfig().getString("quit-item")), Arrays.asList(new String[] { this.s.getConfig().getString("quit-lore").replace("&", "§") }), 1L);
            cc.setItem(this.s.getConfig().getInt("quit-slot"), exit);
        }
        p.updateInventory();
    }

    //Laver et item hvor hver liste bliver til en lore linje.
    public ItemStack item(String name, Player p, Material material, List<List<Map.Entry<String, Long>>> lore, int amount) {
        // Each inner list becomes one lore line through its toString, so a list of map entries
        // shows as text like "[name=10, other=5]"; the stack starts at 1 and setAmount then
        // applies the int amount.
        ItemStack i = new ItemStack(material, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        ArrayList<String> rpl = new ArrayList<>();
        for (List<Map.Entry<String, Long>> k : lore) {
            rpl.add(k.toString());
        }
        im.setLore(rpl);
        i.setAmount(amount);
        i.setItemMeta(im);
        return i;
    }

    //Returnerer spillerne fra data filen sorteret efter flest cakes.
    public List<Map.Entry<String, Long>> datatop(int top) {
        // Builds name-to-cakes from every players.<uuid> section and returns all of them, highest
        // first; the top argument does not trim the result, so callers must limit it themselves.
        HashMap<String, Long> data = new HashMap<>();
        FileConfiguration playersFile = s.getData();
        // With no players section yet, the map stays empty and an empty list is returned.
        if (playersFile.getConfigurationSection("players") != null) {
            for (String key : playersFile.getConfigurationSection("players").getKeys(false)) {
                // Each key must be a UUID string; UUID.fromString throws IllegalArgumentException
                // on any other key, which ends the whole method.
                OfflinePlayer player = Bukkit.getOfflinePlayer(UUID.fromString(key));
                // getLong can never exceed Long.MAX_VALUE, so this only skips totals exactly at
                // that value.
                if (playersFile.getLong("players." + key + ".cakes") >= Long.MAX_VALUE)
                    continue;
                // Keyed by the player's current name, so two UUIDs resolving to the same name
                // collapse and the later one overwrites the earlier.
                data.put(player.getName(), Long.valueOf(playersFile.getLong("players." + key + ".cakes")));
            }
        }
        // The entry set is copied into a list because a HashMap has no order to sort.
        LinkedList<Map.Entry<String, Long>> list = new LinkedList<>(data.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Long>>() {
            @Override
            public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
                // Arguments are swapped to sort in descending order, and Long.compare avoids the
                // overflow that subtracting two large totals could cause; values 5 and 9 sort as 9
                // then 5.
                return Long.compare(o2.getValue().longValue(), o1.getValue().longValue());
            }
        });
        return list;
    }

    //Opdaterer cake itemet i GUI menuen
    public void clickcake(Player p, Inventory cc) {
        // Runs every 20 ticks from startrunnable, so it only rebuilds the cake button and touches
        // no upgrade slots; unloaded players are skipped.
        if (this.cookies.containsKey(p.getName())) {
            long cakes = this.cookies.get(p.getName()).longValue();
            // cps is the sum of each producer count times its configured multiplier; getInt
            // returns 0 for a missing key. With 2 cookie presses at multiplier 1 and 1 bakery at
            // multiplier 5, cps is 2 + 5 = 7.
            long c = this.cookiepressh.get(p.getName()).longValue() * this.s.getConfig().getInt("cookiepressh-multiplier");
            long b = this.bakeryh.get(p.getName()).longValue() * this.s.getConfig().getInt("bakeryh-multiplier");
            long d = this.dispenserh.get(p.getName()).longValue() * this.s.getConfig().getInt("dispenserh-multiplier");
            long w = this.wellh.get(p.getName()).longValue() * this.s.getConfig().getInt("wellh-multiplier");
            long sg = this.standh.get(p.getName()).longValue() * this.s.getConfig().getInt("standh-multiplier");
            long cps = c + b + d + w + sg;
            // cpc uses the other five upgrades and their multipliers and is only shown in the
            // lore; nothing in this method adds it to the cake total.
            long cpc = (this.chocolatechiph.get(p.getName()).longValue() * this.s.getConfig().getInt("chocolatechiph-multiplier")) + (this.peanutbutterh.get(p.getName()).longValue() * this.s.getConfig().getInt("peanutbutterh-multiplier")) + (this.oatmealh.get(p.getName()).longValue() * this.s.getConfig().getInt("oatmealh-multiplier")) + (this.eatenh.get(p.getName()).longValue() * this.s.getConfig().getInt("eatenh-multiplier")) + (this.swirlh.get(p.getName()).longValue() * this.s.getConfig().getInt("swirlh-multiplier"));
            ArrayList<String> Lore = new ArrayList<>();
            // Each configured lore line gets <cakes>, <cps> and <cpc> filled in and its colour
            // codes converted.
            for (String key : this.s.getConfig().getStringList("GUI-Click-Cake-Lore"))
                Lore.add(key.replace("<cakes>", String.valueOf(cakes)).replace("<cps>", String.valueOf(cps)).replace("<cpc>", String.valueOf(cpc)).replaceAll("&", "§"));
            // The cake material is looked up by name from Cake-Item, and the ArrayList plus 1L
            // selects the static item overload.
            this.cake = item(this.s.getConfig().get("GUI-Click-Cake").toString().replace("&", "§"), p, Material.getMaterial(this.s.getConfig().get("Cake-Item").toString()), Lore, 1L);
            cc.setItem(this.s.getConfig().getInt("Cake-Slot"), this.cake);
            // With animations on, every slot listed in animation-around-cake is refilled with
            // whatever handler.random() returns on each call; a non-numeric slot string throws
            // NumberFormatException from parseInt.
            if (this.s.getConfig().getBoolean("animations"))
                for (String x : this.s.getConfig().getStringList("animation-around-cake"))
                    cc.setItem(Integer.parseInt(x), handler.random());
        }
    }

    public ItemStack framebar() {
        // The material name comes from framebar-item, and the display name is only the reset code,
        // so the pane shows no visible name.
        ItemStack i = new ItemStack(Material.getMaterial(this.s.getConfig().get("framebar-item").toString()));
        ItemMeta m = i.getItemMeta();
        m.setDisplayName("§r");
        i.setItemMeta(m);
        return i;
    }

    /**
     * Draws the cake button, then the ten upgrade buttons, either at once or staggered by
     * scheduled tasks; if the player has no loaded session, their upgrade maps are cleared and the
     * inventory closed instead.
     */
    public void getInventoryHash(Player p, Inventory cc) {
        // The cake button built below repeats the clickcake calculation so it appears on the very
        // first draw, before the income task runs.
        if (this.cookies.containsKey(p.getName())) {
            long cakes = this.cookies.get(p.getName()).longValue();
            long c = this.cookiepressh.get(p.getName()).longValue() * this.s.getConfig().getInt("cookiepressh-multiplier");
            long b = this.bakeryh.get(p.getName()).longValue() * this.s.getConfig().getInt("bakeryh-multiplier");
            long d = this.dispenserh.get(p.getName()).longValue() * this.s.getConfig().getInt("dispenserh-multiplier");
            long w = this.wellh.get(p.getName()).longValue() * this.s.getConfig().getInt("wellh-multiplier");
            long sg = this.standh.get(p.getName()).longValue() * this.s.getConfig().getInt("standh-multiplier");
            long cps = c + b + d + w + sg;
            long cpc = (this.chocolatechiph.get(p.getName()).longValue() * this.s.getConfig().getInt("chocolatechiph-multiplier")) + (this.peanutbutterh.get(p.getName()).longValue() * this.s.getConfig().getInt("peanutbutterh-multiplier")) + (this.oatmealh.get(p.getName()).longValue() * this.s.getConfig().getInt("oatmealh-multiplier")) + (this.eatenh.get(p.getName()).longValue() * this.s.getConfig().getInt("eatenh-multiplier")) + (this.swirlh.get(p.getName()).longValue() * this.s.getConfig().getInt("swirlh-multiplier"));
            ArrayList<String> Lore = new ArrayList<>();
            for (String key : this.s.getConfig().getStringList("GUI-Click-Cake-Lore"))
                Lore.add(key.replace("<cakes>", String.valueOf(cakes)).replace("<cps>", String.valueOf(cps)).replace("<cpc>", String.valueOf(cpc)).replaceAll("&", "§"));
            this.cake = item(this.s.getConfig().get("GUI-Click-Cake").toString().replace("&", "§"), p, Material.getMaterial(this.s.getConfig().get("Cake-Item").toString()), Lore, 1L);
            cc.setItem(this.s.getConfig().getInt("Cake-Slot"), this.cake);
            // The immediate path is taken only when animations are off and the player already had
            // a staggered draw since opening. The first draw after opening always goes through the
            // staggered path below, and with animations on every draw does.
            if (!this.s.getConfig().getBoolean("animations") && this.cooldown.contains(p.getName())) {
                // Each button's price is its base price plus price-multiplier times the owned
                // count squared. With cookiepress-price 100, price-multiplier 10 and 3 owned, that
                // is 100 + 10 * 9 = 190.
                long price = this.s.getConfig().getInt("cookiepress-price");
                long fina = this.s.getConfig().getInt("price-multiplier") * (this.cookiepressh.get(p.getName()).longValue() * this.cookiepressh.get(p.getName()).longValue());
                long mamma = price + fina;
                // The lore gets the configured text with <price> filled in, plus an Amount line,
                // and the stack size shows the owned count.
                this.cookiepress = item(this.s.getConfig().get("GUI-Cookiepress").toString().replace("&", "§"), p, Material.getMaterial(this.s.getConfig().get("GUI-Item-Cookiepress").toString()), Arrays.asList(new String[] { this.s.getConfig().get("GUI-Lore-Cookiepress").toString().replace("&", "§").replace("<price>", String.valueOf(mamma)), "§7Amount: §6" + this.cookiepressh.get(p.getName()) }),this.cookiepressh.get(p.getName()).longValue());
                cc.setItem(this.s.getConfig().getInt("cookiepress-slot"), this.cookiepress);
                long pricebak = this.s.getConfig().getInt("bakery-price");
                long finabak = this.s.getConfig().getInt("price-multiplier") * (this.bakeryh.get(p.getName()).longValue() * this.bakeryh.get(p.getName()).longValue());
                long mammabak = pricebak + finabak;
                this.bakery = item(this.s.getConfig().get("GUI-Bakery").toString().replace("&", "§"), p, Material.getMaterial(this.s.getConfig().get("GUI-Item-Bakery").toString()), Arrays.asList(new String[] { this.s.getConfig().get("GUI-Lore-Bakery").toString().replace("&", "§").replace("<price>", String.valueOf(mammabak)), "§7Amount: §6" + this.bakeryh.get(p.getName()) }),this.bakeryh.get(p.getName()).longValue());
                cc.setItem(this.s.getConfig().getInt("bakery-slot"), this.bakery);
                long pricedis = this.s.getConfig().getInt("dispenser-price");
                long finadis = this.s.getConfig().getInt("price-multiplier") * (this.dispenserh.get(p.getName()).longValue() * this.dispenserh.get(p.getName()).longValue());
                long mammadis = pricedis + finadis;
                this.dispenser = item(this.s.getConfig().get("GUI-dispenser").toString().replace("&", "§"), p, Material.getMaterial(this.s.getConfig().get("GUI-Item-dispenser").toString()), Arrays.asList(new String[] { this.s.getConfig().get("GUI-Lore-dispenser").toString().replace("&", "§").replace("<price>", String.valueOf(mammadis)), "§7Amount: §6" + this.dispenserh.get(p.getName()) }),this.dispenserh.get(p.getName()).longValue());
                cc.setItem(this.s.getConfig().getInt("dispenser-slot"), this.dispenser);
                long pricewe = this.s.getConfig().getInt("well-price");
                long finawe = this.s.getConfig().getInt("price-multiplier") * (this.wellh.get(p.getName()).longValue() * this.wellh.get(p.getName()).longValue());
                long mammawe = pricewe + finawe;
                this.well = item(this.s.getConfig().get("GUI-well").toString().replace("&", "§"), p, Material.getMaterial(this.s.getConfig().get("GUI-Item-well").toString()), Arrays.asList(new String[] { this.s.getConfig().get("GUI-Lore-well").toString().replace("&", "§").replace("<price>", String.valueOf(mammawe)), "§7Amount: §6" + this.wellh.get(p.getName()) }),this.wellh.get(p.getName()).longValue());
                cc.setItem(this.s.getConfig().getInt("well-slot"), this.well);
                long prices = this.s.getConfig().getInt("stand-price");
                long finas = this.s.getConfig().getInt("price-multiplier") * (this.standh.get(p.getName()).longValue() * this.standh.get(p.getName()).longValue());
                long mammas = prices + finas;
                this.stand = item(this.s.getConfig().get("GUI-stand").toString().replace("&", "§"), p, Material.getMaterial(this.s.getConfig().get("GUI-Item-stand").toString()), Arrays.asList(new String[] { this.s.getConfig().get("GUI-Lore-stand").toString().replace("&", "§").replace("<price>", String.valueOf(mammas)), "§7Amount: §6" + this.standh.get(p.getName()) }),this.standh.get(p.getName()).longValue());
                cc.setItem(this.s.getConfig().getInt("stand-slot"), this.stand);
                long pricec = this.s.getConfig().getInt("chocolatechip-price");
                long finac = this.s.getConfig().getInt("price-multiplier") * (this.chocolatechiph.get(p.getName()).longValue() * this.chocolatechiph.get(p.getName()).longValue());
                long mammac = pricec + finac;
                this.chocolatechip = item(this.s.getConfig().get("GUI-chocolatechip").toString().replace("&", "§"), p, Material.getMaterial(this.s.getConfig().get("GUI-Item-chocolatechip").toString()), Arrays.asList(new String[] { this.s.getConfig().get("GUI-Lore-chocolatechip").toString().replace("&", "§").replace("<price>", String.valueOf(mammac)), "§7Amount: §6" + this.chocolatechiph.get(p.getName()) }),this.chocolatechiph.get(p.getName()).longValue());
                cc.setItem(this.s.getConfig().getInt("chocolatechip-slot"), this.chocolatechip);
                long pricep = this.s.getConfig().getInt("peanutbutter-price");
                long finap = this.s.getConfig().getInt("price-multiplier") * (this.peanutbutterh.get(p.getName()).longValue() * this.peanutbutterh.get(p.getName()).longValue());
                long mammap = pricep + finap;
                this.peanutbutter = item(this.s.getConfig().get("GUI-peanutbutter").toString().replace("&", "§"), p, Material.getMaterial(this.s.getConfig().get("GUI-Item-peanutbutter").toString()), Arrays.asList(new String[] { this.s.getConfig().get("GUI-Lore-peanutbutter").toString().replace("&", "§").replace("<price>", String.valueOf(mammap)), "§7Amount: §6" + this.peanutbutterh.get(p.getName()) }),this.peanutbutterh.get(p.getName()).longValue());
                cc.setItem(this.s.getConfig().getInt("peanutbutter-slot"), this.peanutbutter);
                long priceo = this.s.getConfig().getInt("oatmeal-price");
                long finao = this.s.getConfig().getInt("price-multiplier") * (this.oatmealh.get(p.getName()).longValue() * this.oatmealh.get(p.getName()).longValue());
                long mammao = priceo + finao;
                this.oatmeal = item(this.s.getConfig().get("GUI-oatmeal").toString().replace("&", "§"), p, Material.getMaterial(this.s.getConfig().get("GUI-Item-oatmeal").toString()), Arrays.asList(new String[] { this.s.getConfig().get("GUI-Lore-oatmeal").toString().replace("&", "§").replace("<price>", String.valueOf(mammao)), "§7Amount: §6" + this.oatmealh.get(p.getName()) }),this.oatmealh.get(p.getName()).longValue());
                cc.setItem(this.s.getConfig().getInt("oatmeal-slot"), this.oatmeal);
                long pricee = this.s.getConfig().getInt("eaten-price");
                long finae = this.s.getConfig().getInt("price-multiplier") * (this.eatenh.get(p.getName()).longValue() * this.eatenh.get(p.getName()).longValue());
                long mammae = pricee + finae;
                this.eaten = item(this.s.getConfig().get("GUI-eaten").toString().replace("&", "§"), p, Material.getMaterial(this.s.getConfig().get("GUI-Item-eaten").toString()), Arrays.asList(new String[] { this.s.getConfig().get("GUI-Lore-eaten").toString().replace("&", "§").replace("<price>", String.valueOf(mammae)), "§7Amount: §6" + this.eatenh.get(p.getName()) }),this.eatenh.get(p.getName()).longValue());
                cc.setItem(this.s.getConfig().getInt("eaten-slot"), this.eaten);
                long pricess = this.s.getConfig().getInt("swirl-price");
                long finass = this.s.getConfig().getInt("price-multiplier") * (this.swirlh.get(p.getName()).longValue() * this.swirlh.get(p.getName()).longValue());
                long mammass = pricess + finass;
                this.swirl = item(this.s.getConfig().get("GUI-swirl").toString().replace("&", "§"), p, Material.getMaterial(this.s.getConfig().get("GUI-Item-swirl").toString()), Arrays.asList(new String[] { this.s.getConfig().get("GUI-Lore-swirl").toString().replace("&", "§").replace("<price>", String.valueOf(mammass)), "§7Amount: §6" + this.swirlh.get(p.getName()) }),this.swirlh.get(p.getName()).longValue());
                cc.setItem(this.s.getConfig().getInt("swirl-slot"), this.swirl);
                // Returning here skips the scheduled frame and button tasks and leaves cooldown
                // unchanged.
                return;
            }
            // Everything below only schedules tasks; each task checks cookies again when it runs,
            // so nothing is drawn if the player closed the menu in the meantime.
            try {
                int counter = 1;
                for (String x : this.s.getConfig().getStringList("framebar-slots")) {
                    BukkitRunnable o = new BukkitRunnable() {
                        public void run() {
                            if (main.this.cookies.containsKey(p.getName()))
                                cc.setItem(Integer.parseInt(x), main.this.framebar());
                        }
                    };
                    // counter is bumped before computing the delay, so the first frame slot
                    // appears at 30 + 5 * 2 = 40 ticks and each later slot 5 ticks after the
                    // previous one.
                    counter++;
                    o.runTaskLater(this, (30 + 5 * counter));
                }
                // The second frame list restarts its own counter, so both lists fill in parallel
                // from 40 ticks onward.
                int counter2 = 1;
                for (String x2 : this.s.getConfig().getStringList("framebar-slots2")) {
                    BukkitRunnable o = new BukkitRunnable() {
                        public void run() {
                            if (main.this.cookies.containsKey(p.getName()))
                                cc.setItem(Integer.parseInt(x2), main.this.framebar());
                        }
                    };
                    counter2++;
                    o.runTaskLater(this, (30 + 5 * counter2));
                }
                (new BukkitRunnable() {
                    public void run() {
                        if (main.this.cookies.containsKey(p.getName())) {
                            // Price and count are read when the task runs rather than when it is
                            // scheduled, so a change in between is reflected in the button.
                            long price = main.this.s.getConfig().getInt("cookiepress-price");
                            long fina = main.this.s.getConfig().getInt("price-multiplier") * (main.this.cookiepressh.get(p.getName()).longValue() * main.this.cookiepressh.get(p.getName()).longValue());
                            long mamma = price + fina;
                            main.this.cookiepress = main.item(main.this.s.getConfig().get("GUI-Cookiepress").toString().replace("&", "§"), p, Material.getMaterial(main.this.s.getConfig().get("GUI-Item-Cookiepress").toString()), Arrays.asList(new String[] { main.this.s.getConfig().get("GUI-Lore-Cookiepress").toString().replace("&", "§").replace("<price>", String.valueOf(mamma)), "§7Amount: §6" + main.this.cookiepressh.get(p.getName()) }),main.this.cookiepressh.get(p.getName()).longValue());
                            cc.setItem(main.this.s.getConfig().getInt("cookiepress-slot"), main.this.cookiepress);
                        }
                    }
                }).runTaskLater(this, 10L);
                (new BukkitRunnable() {
                    public void run() {
                        if (main.this.cookies.containsKey(p.getName())) {
                            long pricebak = main.this.s.getConfig().getInt("bakery-price");
                            long finabak = main.this.s.getConfig().getInt("price-multiplier") * (main.this.bakeryh.get(p.getName()).longValue() * main.this.bakeryh.get(p.getName()).longValue());
                            long mammabak = pricebak + finabak;
                            main.this.bakery = main.item(main.this.s.getConfig().get("GUI-Bakery").toString().replace("&", "§"), p, Material.getMaterial(main.this.s.getConfig().get("GUI-Item-Bakery").toString()), Arrays.asList(new String[] { main.this.s.getConfig().get("GUI-Lore-Bakery").toString().replace("&", "§").replace("<price>", String.valueOf(mammabak)), "§7Amount: §6" + main.this.bakeryh.get(p.getName()) }),main.this.bakeryh.get(p.getName()).longValue());
                            cc.setItem(main.this.s.getConfig().getInt("bakery-slot"), main.this.bakery);
                        }
                    }
                }).runTaskLater(this, 15L);
                (new BukkitRunnable() {
                    public void run() {
                        if (main.this.cookies.containsKey(p.getName())) {
                            long pricedis = main.this.s.getConfig().getInt("dispenser-price");
                            long finadis = main.this.s.getConfig().getInt("price-multiplier") * (main.this.dispenserh.get(p.getName()).longValue() * main.this.dispenserh.get(p.getName()).longValue());
                            long mammadis = pricedis + finadis;
                            main.this.dispenser = main.item(main.this.s.getConfig().get("GUI-dispenser").toString().replace("&", "§"), p, Material.getMaterial(main.this.s.getConfig().get("GUI-Item-dispenser").toString()), Arrays.asList(new String[] { main.this.s.getConfig().get("GUI-Lore-dispenser").toString().replace("&", "§").replace("<price>", String.valueOf(mammadis)), "§7Amount: §6" + main.this.dispenserh.get(p.getName()) }),main.this.dispenserh.get(p.getName()).longValue());
                            cc.setItem(main.this.s.getConfig().getInt("dispenser-slot"), main.this.dispenser);
                        }
                    }
                }).runTaskLater(this, 20L);
                (new BukkitRunnable() {
                    public void run() {
                        if (main.this.cookies.containsKey(p.getName())) {
                            long pricewe = main.this.s.getConfig().getInt("well-price");
                            long finawe = main.this.s.getConfig().getInt("price-multiplier") * (main.this.wellh.get(p.getName()).longValue() * main.this.wellh.get(p.getName()).longValue());
                            long mammawe = pricewe + finawe;
                            main.this.well = main.item(main.this.s.getConfig().get("GUI-well").toString().replace("&", "§"), p, Material.getMaterial(main.this.s.getConfig().get("GUI-Item-well").toString()), Arrays.asList(new String[] { main.this.s.getConfig().get("GUI-Lore-well").toString().replace("&", "§").replace("<price>", String.valueOf(mammawe)), "§7Amount: §6" + main.this.wellh.get(p.getName()) }),main.this.wellh.get(p.getName()).longValue());
                            cc.setItem(main.this.s.getConfig().getInt("well-slot"), main.this.well);
                        }
                    }
                }).runTaskLater(this, 25L);
                (new BukkitRunnable() {
                    public void run() {
                        if (main.this.cookies.containsKey(p.getName())) {
                            long prices = main.this.s.getConfig().getInt("stand-price");
                            long finas = main.this.s.getConfig().getInt("price-multiplier") * (main.this.standh.get(p.getName()).longValue() * main.this.standh.get(p.getName()).longValue());
                            long mammas = prices + finas;
                            main.this.stand = main.item(main.this.s.getConfig().get("GUI-stand").toString().replace("&", "§"), p, Material.getMaterial(main.this.s.getConfig().get("GUI-Item-stand").toString()), Arrays.asList(new String[] { main.this.s.getConfig().get("GUI-Lore-stand").toString().replace("&", "§").replace("<price>", String.valueOf(mammas)), "§7Amount: §6" + main.this.standh.get(p.getName()) }),main.this.standh.get(p.getName()).longValue());
                            cc.setItem(main.this.s.getConfig().getInt("stand-slot"), main.this.stand);
                        }
                    }
                }).runTaskLater(this, 30L);
                (new BukkitRunnable() {
                    public void run() {
                        if (main.this.cookies.containsKey(p.getName())) {
                            long pricec = main.this.s.getConfig().getInt("chocolatechip-price");
                            long finac = main.this.s.getConfig().getInt("price-multiplier") * (main.this.chocolatechiph.get(p.getName()).longValue() * main.this.chocolatechiph.get(p.getName()).longValue());
                            long mammac = pricec + finac;
                            main.this.chocolatechip = main.item(main.this.s.getConfig().get("GUI-chocolatechip").toString().replace("&", "§"), p, Material.getMaterial(main.this.s.getConfig().get("GUI-Item-chocolatechip").toString()), Arrays.asList(new String[] { main.this.s.getConfig().get("GUI-Lore-chocolatechip").toString().replace("&", "§").replace("<price>", String.valueOf(mammac)), "§7Amount: §6" + main.this.chocolatechiph.get(p.getName()) }),main.this.chocolatechiph.get(p.getName()).longValue());
                            cc.setItem(main.this.s.getConfig().getInt("chocolatechip-slot"), main.this.chocolatechip);
                        }
                    }
                }).runTaskLater(this, 10L);
                (new BukkitRunnable() {
                    public void run() {
                        if (main.this.cookies.containsKey(p.getName())) {
                            long pricep = main.this.s.getConfig().getInt("peanutbutter-price");
                            long finap = main.this.s.getConfig().getInt("price-multiplier") * (main.this.peanutbutterh.get(p.getName()).longValue() * main.this.peanutbutterh.get(p.getName()).longValue());
                            long mammap = pricep + finap;
                            main.this.peanutbutter = main.item(main.this.s.getConfig().get("GUI-peanutbutter").toString().replace("&", "§"), p, Material.getMaterial(main.this.s.getConfig().get("GUI-Item-peanutbutter").toString()), Arrays.asList(new String[] { main.this.s.getConfig().get("GUI-Lore-peanutbutter").toString().replace("&", "§").replace("<price>", String.valueOf(mammap)), "§7Amount: §6" + main.this.peanutbutterh.get(p.getName()) }),main.this.peanutbutterh.get(p.getName()).longValue());
                            cc.setItem(main.this.s.getConfig().getInt("peanutbutter-slot"), main.this.peanutbutter);
                        }
                    }
                }).runTaskLater(this, 15L);
                (new BukkitRunnable() {
                    public void run() {
                        if (main.this.cookies.containsKey(p.getName())) {
                            long priceo = main.this.s.getConfig().getInt("oatmeal-price");
                            long finao = main.this.s.getConfig().getInt("price-multiplier") * (main.this.oatmealh.get(p.getName()).longValue() * main.this.oatmealh.get(p.getName()).longValue());
                            long mammao = priceo + finao;
                            main.this.oatmeal = main.item(main.this.s.getConfig().get("GUI-oatmeal").toString().replace("&", "§"), p, Material.getMaterial(main.this.s.getConfig().get("GUI-Item-oatmeal").toString()), Arrays.asList(new String[] { main.this.s.getConfig().get("GUI-Lore-oatmeal").toString().replace("&", "§").replace("<price>", String.valueOf(mammao)), "§7Amount: §6" + main.this.oatmealh.get(p.getName()) }),main.this.oatmealh.get(p.getName()).longValue());
                            cc.setItem(main.this.s.getConfig().getInt("oatmeal-slot"), main.this.oatmeal);
                        }
                    }
                }).runTaskLater(this, 20L);
                (new BukkitRunnable() {
                    public void run() {
                        if (main.this.cookies.containsKey(p.getName())) {
                            long pricee = main.this.s.getConfig().getInt("eaten-price");
                            long finae = main.this.s.getConfig().getInt("price-multiplier") * (main.this.eatenh.get(p.getName()).longValue() * main.this.eatenh.get(p.getName()).longValue());
                            long mammae = pricee + finae;
                            main.this.eaten = main.item(main.this.s.getConfig().get("GUI-eaten").toString().replace("&", "§"), p, Material.getMaterial(main.this.s.getConfig().get("GUI-Item-eaten").toString()), Arrays.asList(new String[] { main.this.s.getConfig().get("GUI-Lore-eaten").toString().replace("&", "§").replace("<price>", String.valueOf(mammae)), "§7Amount: §6" + main.this.eatenh.get(p.getName()) }),main.this.eatenh.get(p.getName()).longValue());
                            cc.setItem(main.this.s.getConfig().getInt("eaten-slot"), main.this.eaten);
                        }
                    }
                }).runTaskLater(this, 25L);
                (new BukkitRunnable() {
                    public void run() {
                        if (main.this.cookies.containsKey(p.getName())) {
                            long pricess = main.this.s.getConfig().getInt("swirl-price");
                            long finass = main.this.s.getConfig().getInt("price-multiplier") * (main.this.swirlh.get(p.getName()).longValue() * main.this.swirlh.get(p.getName()).longValue());
                            long mammass = pricess + finass;
                            main.this.swirl = main.item(main.this.s.getConfig().get("GUI-swirl").toString().replace("&", "§"), p, Material.getMaterial(main.this.s.getConfig().get("GUI-Item-swirl").toString()), Arrays.asList(new String[] { main.this.s.getConfig().get("GUI-Lore-swirl").toString().replace("&", "§").replace("<price>", String.valueOf(mammass)), "§7Amount: §6" + main.this.swirlh.get(p.getName()) }),main.this.swirlh.get(p.getName()).longValue());
                            cc.setItem(main.this.s.getConfig().getInt("swirl-slot"), main.this.swirl);
                        }
                    }
                }).runTaskLater(this, 30L);
                // Recording the player makes later calls while the menu stays open take the
                // immediate path when animations are off; the close handler removes the name
                // again.
                this.cooldown.add(p.getName());
                return;
            } catch (Exception exception) {
                // An exception while scheduling ends the method without adding the player to
                // cooldown, so the next call tries the staggered draw again.
                return;
            }
        }
        // This branch is reached only when cookies has no entry for the player; any leftover
        // upgrade counts are dropped before the inventory closes.
        if (this.cookiepressh.containsKey(p.getName()))
            this.cookiepressh.remove(p.getName());
        if (this.bakeryh.containsKey(p.getName()))
            this.bakeryh.remove(p.getName());
        if (this.dispenserh.containsKey(p.getName()))
            this.dispenserh.remove(p.getName());
        if (this.wellh.containsKey(p.getName()))
            this.wellh.remove(p.getName());
        if (this.standh.containsKey(p.getName()))
            this.standh.remove(p.getName());
        if (this.chocolatechiph.containsKey(p.getName()))
            this.chocolatechiph.remove(p.getName());
        if (this.peanutbutterh.containsKey(p.getName()))
            this.peanutbutterh.remove(p.getName());
        if (this.oatmealh.containsKey(p.getName()))
            this.oatmealh.remove(p.getName());
        if (this.eatenh.containsKey(p.getName()))
            this.eatenh.remove(p.getName());
        if (this.swirlh.containsKey(p.getName()))
            this.swirlh.remove(p.getName());
        // Closing fires the inventory close event, but the save methods it reaches do nothing
        // because the player is not in cookies.
        p.closeInventory();
    }

    /**
     * Schedules the income tick on the main server thread, first after 20 ticks and then every 20
     * ticks, so it never runs alongside the event handlers.
     */
    public void startrunnable() {
        (new BukkitRunnable() {
            public void run() {
                for (String name : main.this.cookies.keySet()) {
                    Player p = Bukkit.getPlayer(name);
                    // Income counts only the five producer upgrades times their multipliers, the
                    // same sum shown as cps in the cake lore.
                    long c = main.this.cookiepressh.get(p.getName()).longValue() * main.this.s.getConfig().getInt("cookiepressh-multiplier");
                    long b = main.this.bakeryh.get(p.getName()).longValue() * main.this.s.getConfig().getInt("bakeryh-multiplier");
                    long d = main.this.dispenserh.get(p.getName()).longValue() * main.this.s.getConfig().getInt("dispenserh-multiplier");
                    long w = main.this.wellh.get(p.getName()).longValue() * main.this.s.getConfig().getInt("wellh-multiplier");
                    long st = main.this.standh.get(p.getName()).longValue() * main.this.s.getConfig().getInt("standh-multiplier");
                    // The new cake total. Example: 100 cakes plus income 11 gives 111.
                    long cakes = main.this.cookies.get(p.getName()).longValue() + c + b + d + w + st;
                    // put on a key that already exists is not a structural change, so writing back
                    // while iterating keySet does not throw ConcurrentModificationException.
                    main.this.cookies.put(p.getName(), Long.valueOf(cakes));
                    // The cake button is redrawn into whatever top inventory the player has open.
                    main.this.clickcake(p, p.getOpenInventory().getTopInventory());
                }
            }
        }).runTaskTimer(this, 20L, 20L);
    }

    /**
     * Writes the player's cake total and ten upgrade counts to the Cake row with one UPDATE per
     * column, then ends the session; it does nothing when the player is not loaded.
     */
    public void InventoryCloseSQL(Player p) throws SQLException {
        if (this.cookies.containsKey(p.getName())) {
            long nyecakes = this.cookies.get(p.getName()).longValue();
            // Rows are matched by UUID while the maps are keyed by name, so the in-memory name and
            // the row's owner must refer to the same player.
            this.sql.query("UPDATE Cake SET cakes='" + nyecakes + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET cookiepress='" + this.cookiepressh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET bakery='" + this.bakeryh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET dispenser='" + this.dispenserh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET well='" + this.wellh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET stand='" + this.standh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET chocolatechip='" + this.chocolatechiph.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET peanutbutter='" + this.peanutbutterh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET oatmeal='" + this.oatmealh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET eaten='" + this.eatenh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET swirl='" + this.swirlh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            // The upgrade maps are cleared before cookies, and both happen in the same main-thread
            // call, so the income task never sees a name in cookies without its upgrade entries.
            if (this.cookiepressh.containsKey(p.getName()))
                this.cookiepressh.remove(p.getName());
            if (this.bakeryh.containsKey(p.getName()))
                this.bakeryh.remove(p.getName());
            if (this.dispenserh.containsKey(p.getName()))
                this.dispenserh.remove(p.getName());
            if (this.wellh.containsKey(p.getName()))
                this.wellh.remove(p.getName());
            if (this.standh.containsKey(p.getName()))
                this.standh.remove(p.getName());
            if (this.chocolatechiph.containsKey(p.getName()))
                this.chocolatechiph.remove(p.getName());
            if (this.peanutbutterh.containsKey(p.getName()))
                this.peanutbutterh.remove(p.getName());
            if (this.oatmealh.containsKey(p.getName()))
                this.oatmealh.remove(p.getName());
            if (this.eatenh.containsKey(p.getName()))
                this.eatenh.remove(p.getName());
            if (this.swirlh.containsKey(p.getName()))
                this.swirlh.remove(p.getName());
            // cookies is cleared before closeInventory because closing fires the close handler,
            // which calls this method again; with the name already gone, that nested call writes
            // nothing.
            this.cookies.remove(p.getName());
            p.closeInventory();
        }
    }

    /**
     * Performs the same updates and cleanup as InventoryCloseSQL, step for step.
     */
    public void InventoryCloseDisableSQL(Player p) throws SQLException {
        if (this.cookies.containsKey(p.getName())) {
            long nyecakes = this.cookies.get(p.getName()).longValue();
            this.sql.query("UPDATE Cake SET cakes='" + nyecakes + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET cookiepress='" + this.cookiepressh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET bakery='" + this.bakeryh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET dispenser='" + this.dispenserh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET well='" + this.wellh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET stand='" + this.standh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET chocolatechip='" + this.chocolatechiph.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET peanutbutter='" + this.peanutbutterh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET oatmeal='" + this.oatmealh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET eaten='" + this.eatenh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            this.sql.query("UPDATE Cake SET swirl='" + this.swirlh.get(p.getName()) + "' WHERE UUID='" + p.getUniqueId() + "'");
            if (this.cookiepressh.containsKey(p.getName()))
                this.cookiepressh.remove(p.getName());
            if (this.bakeryh.containsKey(p.getName()))
                this.bakeryh.remove(p.getName());
            if (this.dispenserh.containsKey(p.getName()))
                this.dispenserh.remove(p.getName());
            if (this.wellh.containsKey(p.getName()))
                this.wellh.remove(p.getName());
            if (this.standh.containsKey(p.getName()))
                this.standh.remove(p.getName());
            if (this.chocolatechiph.containsKey(p.getName()))
                this.chocolatechiph.remove(p.getName());
            if (this.peanutbutterh.containsKey(p.getName()))
                this.peanutbutterh.remove(p.getName());
            if (this.oatmealh.containsKey(p.getName()))
                this.oatmealh.remove(p.getName());
            if (this.eatenh.containsKey(p.getName()))
                this.eatenh.remove(p.getName());
            if (this.swirlh.containsKey(p.getName()))
                this.swirlh.remove(p.getName());
            this.cookies.remove(p.getName());
            p.closeInventory();
        }
    }

    /**
     * Data-file counterpart of InventoryCloseSQL: copies the eleven values into locals, writes
     * them under players.<uuid>, saves once, then ends the session.
     */
    public void inventoryclosedata(Player p) {
        if (this.cookies.containsKey(p.getName())) {
            long nyecakes = this.cookies.get(p.getName()).longValue();
            // The local named cookies holds the cookie press count and hides the field of the same
            // name; this.cookies still refers to the cake-total map.
            long cookies = this.cookiepressh.get(p.getName()).longValue();
            long bakery = this.bakeryh.get(p.getName()).longValue();
            long dispenser = this.dispenserh.get(p.getName()).longValue();
            long well = this.wellh.get(p.getName()).longValue();
            long stand = this.standh.get(p.getName()).longValue();
            long chocolate = this.chocolatechiph.get(p.getName()).longValue();
            long peanut = this.peanutbutterh.get(p.getName()).longValue();
            long oatmeal = this.oatmealh.get(p.getName()).longValue();
            long eaten = this.eatenh.get(p.getName()).longValue();
            long swirl = this.swirlh.get(p.getName()).longValue();
            this.s.getData().set("players." + p.getUniqueId() + ".cakes", Long.valueOf(nyecakes));
            this.s.getData().set("players." + p.getUniqueId() + ".cookiepress", Long.valueOf(cookies));
            this.s.getData().set("players." + p.getUniqueId() + ".bakery", Long.valueOf(bakery));
            this.s.getData().set("players." + p.getUniqueId() + ".dispenser", Long.valueOf(dispenser));
            this.s.getData().set("players." + p.getUniqueId() + ".well", Long.valueOf(well));
            this.s.getData().set("players." + p.getUniqueId() + ".stand", Long.valueOf(stand));
            this.s.getData().set("players." + p.getUniqueId() + ".chocolatechip", Long.valueOf(chocolate));
            this.s.getData().set("players." + p.getUniqueId() + ".peanutbutter", Long.valueOf(peanut));
            this.s.getData().set("players." + p.getUniqueId() + ".oatmeal", Long.valueOf(oatmeal));
            this.s.getData().set("players." + p.getUniqueId() + ".eaten", Long.valueOf(eaten));
            this.s.getData().set("players." + p.getUniqueId() + ".swirl", Long.valueOf(swirl));
            // A single saveData call after all eleven sets writes the file once per close, not
            // once per value.
            this.s.saveData();
            if (this.cookiepressh.containsKey(p.getName()))
                this.cookiepressh.remove(p.getName());
            if (this.bakeryh.containsKey(p.getName()))
                this.bakeryh.remove(p.getName());
            if (this.dispenserh.containsKey(p.getName()))
                this.dispenserh.remove(p.getName());
            if (this.wellh.containsKey(p.getName()))
                this.wellh.remove(p.getName());
            if (this.standh.containsKey(p.getName()))
                this.standh.remove(p.getName());
            if (this.chocolatechiph.containsKey(p.getName()))
                this.chocolatechiph.remove(p.getName());
            if (this.peanutbutterh.containsKey(p.getName()))
                this.peanutbutterh.remove(p.getName());
            if (this.oatmealh.containsKey(p.getName()))
                this.oatmealh.remove(p.getName());
            if (this.eatenh.containsKey(p.getName()))
                this.eatenh.remove(p.getName());
            if (this.swirlh.containsKey(p.getName()))
                this.swirlh.remove(p.getName());
            // The session ends before any close, so the close event this may fire finds nothing
            // left to save.
            this.cookies.remove(p.getName());
            // Unlike the SQL path, this closes only when the open top inventory's title matches
            // GUI-Menu-Name, leaving any other open inventory alone on quit or shutdown.
            if (p.getOpenInventory().getTopInventory().getName().equalsIgnoreCase(this.s.getConfig().getString("GUI-Menu-Name").replace("&", "§")))
                p.closeInventory();
        }
    }

    /**
     * Used for every button built in this class; the long amount is cast to int, so counts above
     * Integer.MAX_VALUE wrap, and 4294967297 becomes a stack of 1.
     */
    public static ItemStack item(String name, Player p, Material material, List<String> lore, long amount) {
        ItemStack i = new ItemStack(material, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        im.setLore(lore);
        i.setAmount((int)amount);
        i.setItemMeta(im);
        return i;
    }

    public ItemStack notenough(Player p) {
        // Builds a single redstone block named with the notenoughmessage text after colour
        // conversion.
        ItemStack i = new ItemStack(Material.REDSTONE_BLOCK, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(this.s.getConfig().getString("notenoughmessage").replace("&", "§"));
        i.setAmount(1);
        i.setItemMeta(im);
        return i;
    }

    @EventHandler
    public void open(InventoryOpenEvent e) throws SQLException {
        e.getInventory().getName().equalsIgnoreCase(this.s.getConfig().getString("GUI-Menu-Name").replace("&", "§"));
    }

    /**
     * Reacts only to inventories whose title matches the configured menu name after colour
     * conversion.
     */
    @EventHandler
    public void open(InventoryCloseEvent e) throws SQLException {
        if (e.getInventory().getName().equalsIgnoreCase(this.s.getConfig().getString("GUI-Menu-Name").replace("&", "§"))) {
            // Clearing cooldown makes the next opening replay the staggered draw.
            if (this.cooldown.contains(e.getPlayer().getName()))
                this.cooldown.remove(e.getPlayer().getName());
            // Saves and ends the session through the store chosen by the mysql flag; both methods
            // return at once if the player has no loaded session.
            if (this.s.getConfig().getBoolean("mysql")) {
                InventoryCloseSQL((Player)e.getPlayer());
            } else {
                inventoryclosedata((Player)e.getPlayer());
            }
        }
    }

    @EventHandler
    public void quit(PlayerQuitEvent e) throws SQLException {
        // Saves a quitting player's session the same way as closing the menu, so income earned up
        // to the quit is kept; players without a loaded session are skipped inside the save
        // methods.
        if (this.s.getConfig().getBoolean("mysql")) {
            InventoryCloseSQL(e.getPlayer());
        } else {
            inventoryclosedata(e.getPlayer());
        }
    }
}
