package cake;

import java.sql.SQLException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Handles clicks in the cookie menu: the cake click, the upgrade purchases and the quit button.
 */
public class listener implements Listener {

	public main pl;

	public listener(main pl) {
		this.pl = pl;
	}


	// Handles clicks inside the GUI-Menu and runs the matching action
	@EventHandler
    public void open(InventoryClickEvent e) throws SQLException {
    	
    	// Will check if the inventory name is the same as the config name
    	if (e.getInventory().getName().equalsIgnoreCase(pl.s.getConfig().getString("GUI-Menu-Name").replace("&", "§"))){
    		
    			// Bukkit reports -999 for a click outside the window, so there is nothing to
    			// handle.
    			if (e.getSlot() == InventoryView.OUTSIDE){
    				return;
    			}
    			// From here on, only items that have a display name are handled. Clicks on empty
    			// slots or unnamed items stay uncancelled.
    			ItemStack item = e.getCurrentItem();
    	         
    	         if(item == null){
    	             return;
    	         }
    	         if (!item.hasItemMeta()){
    	         return;
    	         }
    	         
    	         if (!item.getItemMeta().hasDisplayName()){
    	         return;
    	         }
 		    // Will check which click is done right or left
    	         e.setCancelled(true);
    	         // The cake and shop actions below run only for right clicks. Any other click
    	         // stays cancelled, and only the quit check after the block is reached.
    	         if(!e.getClick().isRightClick()) {
	    	          if(!e.getClick().isLeftClick()) {
	    	        	  e.setCancelled(true);
	    	          	}
    	        }
		    	 else{
		    		// Will check if you clicked in something or your own inventory
		    		 if(e.getClickedInventory().equals(e.getWhoClicked().getOpenInventory().getBottomInventory())) {
		    		  // Clicks in the player's own inventory stop here, so the quit check below is
		    		  // skipped as well.
		    		  e.setCancelled(true);
		    		         return;
		    		       }
		    		 
		    		 // Action if you click on the cake
		    		 if (e.getSlot() == pl.s.getConfig().getInt("Cake-Slot")) {
		    			 
		    			 // will add 1 plus each upgrade count times its multiplier to the cookies of the player who clicked
		    			 try {
		    			 // The cake slot is matched by slot number, not by name. The name checks
		    			 // after it still run, so an item whose name also matched an upgrade would
		    			 // trigger both.
		    			 long før2 = pl.cookies.get(e.getWhoClicked().getName()) + 1; 
		    			 // Adds one cookie plus each upgrade count times its multiplier. Example:
		    			 // 10 cookies, chocolatechip count 2 with multiplier 3 and all others 0
		    			 // gives 10 + 1 + 6 = 17.
		    			 long tilsammen = pl.chocolatechiph.get(e.getWhoClicked().getName())                      
		    			 * pl.s.getConfig().getInt("chocolatechiph-multiplier")   
		    			 + pl.peanutbutterh.get(e.getWhoClicked().getName())
		    			 * pl.s.getConfig().getInt("peanutbutterh-multiplier") 
		    			 + pl.oatmealh.get(e.getWhoClicked().getName())
		    			 * pl.s.getConfig().getInt("oatmealh-multiplier")
		    			 + pl.eatenh.get(e.getWhoClicked().getName())
		    			 * pl.s.getConfig().getInt("eatenh-multiplier")
		    			 + pl.swirlh.get(e.getWhoClicked().getName()) 
		    			 * pl.s.getConfig().getInt("swirlh-multiplier")
						 + før2;
		    			 // The empty catch drops every exception silently. If one is thrown before
		    			 // this put, the count stays as it was.
		    			 pl.cookies.put(e.getWhoClicked().getName(), tilsammen);
		    			 // Called only after the new total is stored.
		    			 pl.clickcake((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
		    			 }
		    			 catch (Exception g){
		    				 
		    			 }
		    			 
		    			 
		    		 }
					 // Action if you click on the cookiepress/fabriek
		    		 if (item.getItemMeta().getDisplayName().equalsIgnoreCase(pl.s.getConfig()
		    				 .get("GUI-Cookiepress").toString().replace("&", "§"))){
		    			 // The price grows with the square of what is owned: price +
		    			 // price-multiplier * count * count. Example: price 100, multiplier 5,
		    			 // count 3 gives 100 + 5 * 9 = 145.
		    			 long price = pl.s.getConfig().getInt("cookiepress-price");
		    			 // The config ints are multiplied by the stored counts, so the arithmetic
		    			 // runs in long.
		    			 long fina = pl.s.getConfig().getInt("price-multiplier")
		    			* (pl.cookiepressh.get(e.getWhoClicked().getName()) * pl.cookiepressh.get(e.getWhoClicked().getName()));
		    			 long mamma = price + fina;
		    			 // will check if you have enough cookies otherwise it will show the not enough item.
		    			 if (pl.cookies.get(e.getWhoClicked().getName()) >= mamma){
		    			long før = pl.cookiepressh.get(e.getWhoClicked().getName()) +  1;
		    			// The cookies are deducted before the count is raised, so the price paid
		    			// uses the old count. The menu is then redrawn from the new values.
		    			pl.cookies.put(e.getWhoClicked().getName(), pl.cookies.get(e.getWhoClicked().getName()) - mamma);
		    			pl.cookiepressh.put(e.getWhoClicked().getName(), før);
		    			pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
		    		 }
		    			 else{
		    				 //This will show the not enough button
		     				ItemStack not = pl.notenough((Player) e.getWhoClicked());
		     				// The clicked slot shows the not-enough item until the task below
		     				// restores it.
		     				e.getInventory().setItem(e.getSlot(), not);
		     				//This is so that it shows the normal item again after a certain time.
		     				 new BukkitRunnable() {
		    					
		    					// The delay is in ticks. Config seconds are multiplied by 20 for
		    					// the server's normal 20 ticks per second, so 3 gives 60 ticks.
		    					@Override
		    					public void run() {
		    						// Redraws from the stored counts, which puts the original item
		    						// back, but only while the clicked menu is still the one open.
		    						if (e.getWhoClicked().getOpenInventory().getTopInventory().equals(e.getInventory()))
		    							pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
		    						  // The task is scheduled once, so this cancel does not change
		    						  // how often it runs.
		    						  this.cancel();
		    						
		    					}
		    				}.runTaskLater(pl, pl.s.getConfig().getInt("Cooldown-NotEnough")*20);
		    				}
		    		 }
					 // Action if you click on the bakery
		    		 if (item.getItemMeta().getDisplayName().equalsIgnoreCase(pl.s.getConfig()
		    				 .get("GUI-Bakery").toString().replace("&", "§"))){
		    			 // Same pricing and purchase steps as the cookiepress, using the bakery
		    			 // count and price.
		    			 long price = pl.s.getConfig().getInt("bakery-price");
		    			 long fina = pl.s.getConfig().getInt("price-multiplier")
		    			* (pl.bakeryh.get(e.getWhoClicked().getName()) * pl.bakeryh.get(e.getWhoClicked().getName()));
		    			 long mamma = price + fina;
		    			 // will check if you have enough cookies otherwise it will show the not enough item.
		    			 if (pl.cookies.get(e.getWhoClicked().getName()) >= mamma){
		    			long før = pl.bakeryh.get(e.getWhoClicked().getName()) +  1;
		    			pl.cookies.put(e.getWhoClicked().getName(), pl.cookies.get(e.getWhoClicked().getName()) - mamma);
		    			pl.bakeryh.put(e.getWhoClicked().getName(), før);
		    			pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
		    		 }
		    			 else{
		    				 //this will show the not enough button
		     				ItemStack not = pl.notenough((Player) e.getWhoClicked());
		     				e.getInventory().setItem(e.getSlot(), not);
		     				 new BukkitRunnable() {
		    					 
		    					@Override
		    					public void run() {
		    						if (e.getWhoClicked().getOpenInventory().getTopInventory().equals(e.getInventory()))
		    							pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
		    						  this.cancel();
		    						
		    					}
		    				}.runTaskLater(pl, pl.s.getConfig().getInt("Cooldown-NotEnough")*20);
		    				}
		    		 }
					 // Action if you click on the dispenser
					if (item.getItemMeta().getDisplayName().equalsIgnoreCase(pl.s.getConfig()
								.get("GUI-dispenser").toString().replace("&", "§"))){
							// Same pricing and purchase steps, using the dispenser count and
							// price.
							long price = pl.s.getConfig().getInt("dispenser-price");
							long fina = pl.s.getConfig().getInt("price-multiplier")
									* (pl.dispenserh.get(e.getWhoClicked().getName()) * pl.dispenserh.get(e.getWhoClicked().getName()));
							long mamma = price + fina;
							// will check if you have enough cookies otherwise it will show the not enough item.
							if (pl.cookies.get(e.getWhoClicked().getName()) >= mamma){
								long før = pl.dispenserh.get(e.getWhoClicked().getName()) +  1;
								pl.cookies.put(e.getWhoClicked().getName(), pl.cookies.get(e.getWhoClicked().getName()) - mamma);
								pl.dispenserh.put(e.getWhoClicked().getName(), før);
								pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
							}
							else{
								//this will show the not enough button
								ItemStack not = pl.notenough((Player) e.getWhoClicked());
								e.getInventory().setItem(e.getSlot(), not);
								 new BukkitRunnable() {

									@Override
									public void run() {
										if (e.getWhoClicked().getOpenInventory().getTopInventory().equals(e.getInventory()))
											pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
										  this.cancel();

									}
								}.runTaskLater(pl, pl.s.getConfig().getInt("Cooldown-NotEnough")*20);
							}
					}
					// Action if you click on the well
					if (item.getItemMeta().getDisplayName().equalsIgnoreCase(pl.s.getConfig()
							.get("GUI-well").toString().replace("&", "§"))){
						// Same pricing and purchase steps, using the well count and price.
						long price = pl.s.getConfig().getInt("well-price");
						long fina = pl.s.getConfig().getInt("price-multiplier")
								* (pl.wellh.get(e.getWhoClicked().getName()) * pl.wellh.get(e.getWhoClicked().getName()));
						long mamma = price + fina;
						// will check if you have enough cookies otherwise it will show the not enough item.
						if (pl.cookies.get(e.getWhoClicked().getName()) >= mamma){
							long før = pl.wellh.get(e.getWhoClicked().getName()) +  1;
							pl.cookies.put(e.getWhoClicked().getName(), pl.cookies.get(e.getWhoClicked().getName()) - mamma);
							pl.wellh.put(e.getWhoClicked().getName(), før);
							pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
						}
						else{
							//this will show the not enough button
							ItemStack not = pl.notenough((Player) e.getWhoClicked());
							e.getInventory().setItem(e.getSlot(), not);
							new BukkitRunnable() {

								@Override
								public void run() {
									if (e.getWhoClicked().getOpenInventory().getTopInventory().equals(e.getInventory()))
										pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
									this.cancel();

								}
							}.runTaskLater(pl, pl.s.getConfig().getInt("Cooldown-NotEnough")*20);
						}
					}
			         // Action if you click on the stand
					if (item.getItemMeta().getDisplayName().equalsIgnoreCase(pl.s.getConfig()
							.get("GUI-stand").toString().replace("&", "§"))){
						// Same pricing and purchase steps, using the stand count and price.
						long price = pl.s.getConfig().getInt("stand-price");
						long fina = pl.s.getConfig().getInt("price-multiplier")
								* (pl.standh.get(e.getWhoClicked().getName()) * pl.standh.get(e.getWhoClicked().getName()));
						long mamma = price + fina;
						// will check if you have enough cookies otherwise it will show the not enough item.
						if (pl.cookies.get(e.getWhoClicked().getName()) >= mamma){
							long før = pl.standh.get(e.getWhoClicked().getName()) +  1;
							pl.cookies.put(e.getWhoClicked().getName(), pl.cookies.get(e.getWhoClicked().getName()) - mamma);
							pl.standh.put(e.getWhoClicked().getName(), før);
							pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
						}
						else{
							//this will show the not enough button
							ItemStack not = pl.notenough((Player) e.getWhoClicked());
							e.getInventory().setItem(e.getSlot(), not);
							new BukkitRunnable() {

								@Override
								public void run() {
									if (e.getWhoClicked().getOpenInventory().getTopInventory().equals(e.getInventory()))
										pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
									this.cancel();

								}
							}.runTaskLater(pl, pl.s.getConfig().getInt("Cooldown-NotEnough")*20);
						}
					}
			        // Action if you click on the chocolatechip
					if (item.getItemMeta().getDisplayName().equalsIgnoreCase(pl.s.getConfig()
							.get("GUI-chocolatechip").toString().replace("&", "§"))){
						// This count also adds to what each cake click gives, through
						// chocolatechiph-multiplier.
						long price = pl.s.getConfig().getInt("chocolatechip-price");
						long fina = pl.s.getConfig().getInt("price-multiplier")
								* (pl.chocolatechiph.get(e.getWhoClicked().getName()) * pl.chocolatechiph.get(e.getWhoClicked().getName()));
						long mamma = price + fina;
						// will check if you have enough cookies otherwise it will show the not enough item.
						if (pl.cookies.get(e.getWhoClicked().getName()) >= mamma){
							long før = pl.chocolatechiph.get(e.getWhoClicked().getName()) +  1;
							pl.cookies.put(e.getWhoClicked().getName(), pl.cookies.get(e.getWhoClicked().getName()) - mamma);
							pl.chocolatechiph.put(e.getWhoClicked().getName(), før);
							pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
						}
						else{
							//this will show the not enough button
							ItemStack not = pl.notenough((Player) e.getWhoClicked());
							e.getInventory().setItem(e.getSlot(), not);
							new BukkitRunnable() {

								@Override
								public void run() {
									if (e.getWhoClicked().getOpenInventory().getTopInventory().equals(e.getInventory()))
										pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
									this.cancel();

								}
							}.runTaskLater(pl, pl.s.getConfig().getInt("Cooldown-NotEnough")*20);
						}
					}
			        // Action if you click on the peanutbutter
					if (item.getItemMeta().getDisplayName().equalsIgnoreCase(pl.s.getConfig()
							.get("GUI-peanutbutter").toString().replace("&", "§"))){
						// This count also adds to each cake click, through
						// peanutbutterh-multiplier.
						long price = pl.s.getConfig().getInt("peanutbutter-price");
						long fina = pl.s.getConfig().getInt("price-multiplier")
								* (pl.peanutbutterh.get(e.getWhoClicked().getName()) * pl.peanutbutterh.get(e.getWhoClicked().getName()));
						long mamma = price + fina;
						// will check if you have enough cookies otherwise it will show the not enough item.
						if (pl.cookies.get(e.getWhoClicked().getName()) >= mamma){
							long før = pl.peanutbutterh.get(e.getWhoClicked().getName()) +  1;
							pl.cookies.put(e.getWhoClicked().getName(), pl.cookies.get(e.getWhoClicked().getName()) - mamma);
							pl.peanutbutterh.put(e.getWhoClicked().getName(), før);
							pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
						}
						else{
							//this will show the not enough button
							ItemStack not = pl.notenough((Player) e.getWhoClicked());
							e.getInventory().setItem(e.getSlot(), not);
							new BukkitRunnable() {

								@Override
								public void run() {
									if (e.getWhoClicked().getOpenInventory().getTopInventory().equals(e.getInventory()))
										pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
									this.cancel();

								}
							}.runTaskLater(pl, pl.s.getConfig().getInt("Cooldown-NotEnough")*20);
						}
					}
					// Action if you click on the oatmeal
					if (item.getItemMeta().getDisplayName().equalsIgnoreCase(pl.s.getConfig()
							.get("GUI-oatmeal").toString().replace("&", "§"))){
						// This count also adds to each cake click, through oatmealh-multiplier.
						long price = pl.s.getConfig().getInt("oatmeal-price");
						long fina = pl.s.getConfig().getInt("price-multiplier")
								* (pl.oatmealh.get(e.getWhoClicked().getName()) * pl.oatmealh.get(e.getWhoClicked().getName()));
						long mamma = price + fina;
						// will check if you have enough cookies otherwise it will show the not enough item.
						if (pl.cookies.get(e.getWhoClicked().getName()) >= mamma){
							long før = pl.oatmealh.get(e.getWhoClicked().getName()) +  1;
							pl.cookies.put(e.getWhoClicked().getName(), pl.cookies.get(e.getWhoClicked().getName()) - mamma);
							pl.oatmealh.put(e.getWhoClicked().getName(), før);
							pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
						}
						else{
							//this will show the not enough button
							ItemStack not = pl.notenough((Player) e.getWhoClicked());
							e.getInventory().setItem(e.getSlot(), not);
							new BukkitRunnable() {

								@Override
								public void run() {
									if (e.getWhoClicked().getOpenInventory().getTopInventory().equals(e.getInventory()))
										pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
									this.cancel();

								}
							}.runTaskLater(pl, pl.s.getConfig().getInt("Cooldown-NotEnough")*20);
						}
					}
					// Action if you click on eaten
					if (item.getItemMeta().getDisplayName().equalsIgnoreCase(pl.s.getConfig()
							.get("GUI-eaten").toString().replace("&", "§"))){
						// This count also adds to each cake click, through eatenh-multiplier.
						long price = pl.s.getConfig().getInt("eaten-price");
						long fina = pl.s.getConfig().getInt("price-multiplier")
								* (pl.eatenh.get(e.getWhoClicked().getName()) * pl.eatenh.get(e.getWhoClicked().getName()));
						long mamma = price + fina;
						// will check if you have enough cookies otherwise it will show the not enough item.
						if (pl.cookies.get(e.getWhoClicked().getName()) >= mamma){
							long før = pl.eatenh.get(e.getWhoClicked().getName()) +  1;
							pl.cookies.put(e.getWhoClicked().getName(), pl.cookies.get(e.getWhoClicked().getName()) - mamma);
							pl.eatenh.put(e.getWhoClicked().getName(), før);
							pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
						}
						else{
							//this will show the not enough button
							ItemStack not = pl.notenough((Player) e.getWhoClicked());
							e.getInventory().setItem(e.getSlot(), not);
							new BukkitRunnable() {

								@Override
								public void run() {
									if (e.getWhoClicked().getOpenInventory().getTopInventory().equals(e.getInventory()))
										pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
									this.cancel();

								}
							}.runTaskLater(pl, pl.s.getConfig().getInt("Cooldown-NotEnough")*20);
						}
					}
					// Action if you click on the swirl
					if (item.getItemMeta().getDisplayName().equalsIgnoreCase(pl.s.getConfig()
							.get("GUI-swirl").toString().replace("&", "§"))){
						// This count also adds to each cake click, through swirlh-multiplier.
						long price = pl.s.getConfig().getInt("swirl-price");
						long fina = pl.s.getConfig().getInt("price-multiplier")
								* (pl.swirlh.get(e.getWhoClicked().getName()) * pl.swirlh.get(e.getWhoClicked().getName()));
						long mamma = price + fina;
						// will check if you have enough cookies otherwise it will show the not enough item.
						if (pl.cookies.get(e.getWhoClicked().getName()) >= mamma){
							long før = pl.swirlh.get(e.getWhoClicked().getName()) +  1;
							pl.cookies.put(e.getWhoClicked().getName(), pl.cookies.get(e.getWhoClicked().getName()) - mamma);
							pl.swirlh.put(e.getWhoClicked().getName(), før);
							pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
						}
						else{
							//this will show the not enough button
							ItemStack not = pl.notenough((Player) e.getWhoClicked());
							e.getInventory().setItem(e.getSlot(), not);
							new BukkitRunnable() {

								@Override
								public void run() {
									if (e.getWhoClicked().getOpenInventory().getTopInventory().equals(e.getInventory()))
										pl.getInventoryHash((Player) e.getWhoClicked(), e.getWhoClicked().getOpenInventory().getTopInventory());
									this.cancel();

								}
							}.runTaskLater(pl, pl.s.getConfig().getInt("Cooldown-NotEnough")*20);
						}
					}
		    	 }

		    	
		    	 // Action if you click on the quit button in the GUI
		    	 if (item.getItemMeta().getDisplayName().equalsIgnoreCase(pl.s.getConfig().getString("quit").replace("&", "§"))){
		    		 // Checks if you are using the sql thats at inventoryclosesql otherwise it will use the data file.
		    		 if (pl.s.getConfig().getBoolean("mysql")){
		    			// The mysql flag picks where the player's data is written when they quit:
		    			// the SQL path when it is true, otherwise the data file.
		    			pl.InventoryCloseSQL((Player) e.getWhoClicked());   
		    		 }
		    		 else{
		    			 pl.inventoryclosedata((Player) e.getWhoClicked());
		    		 }
		    	 }
	        } 
 }
 
}
