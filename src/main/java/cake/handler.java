/*
 * Builds filler items for menus: random() draws a number from 0 to 10, picks one of eleven dye
 * colours from it, and returns a one-item stained glass pane of that colour with a single space as
 * its display name. random() is static and needs no instance. A handler object only keeps the main
 * plugin reference passed to its constructor.
 */
package cake;

import java.util.Random;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class handler {


	/**
	 * Set once by the constructor and never read by random().
	 */
	public main pl;

	public handler(main pl) {
		this.pl = pl;
	}
		//Returns a glass pane of a random colour with a blank name

    public static ItemStack random() {
    	   // A new Random is built on every call, so no generator state is shared between calls.
    	   Random r = new Random();
           // nextInt(11) yields 0 to 10 inclusive. Values 0 to 9 each select one colour below and
           // 10 falls through to white, so each of the eleven colours has a 1 in 11 chance.
           int rr = r.nextInt(11);
           if (rr == 0){
           // DyeColor.getData() supplies the data value that sets the pane's colour, so rr = 0
           // gives a black pane.
           ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.BLACK.getData());
           ItemMeta meta = i.getItemMeta();
           // The new name only takes effect once setItemMeta stores the edited meta back on the
           // stack in the next line.
           meta.setDisplayName(" ");
           i.setItemMeta(meta);
           return i;
           }
           if (rr == 1){
           ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.ORANGE.getData());
           ItemMeta meta = i.getItemMeta();
           meta.setDisplayName(" ");
           i.setItemMeta(meta);
         return i;
           }
           if (rr == 2){
               ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.MAGENTA.getData());
               ItemMeta meta = i.getItemMeta();
               meta.setDisplayName(" ");
               i.setItemMeta(meta);
             return i;
          }
           if (rr == 3){
               ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.LIGHT_BLUE.getData());
               ItemMeta meta = i.getItemMeta();
               meta.setDisplayName(" ");
               i.setItemMeta(meta);
             return i;
       }
           if (rr == 4){
               ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.YELLOW.getData());
               ItemMeta meta = i.getItemMeta();
               meta.setDisplayName(" ");
               i.setItemMeta(meta);
             return i;
       }
           if (rr == 5){
               ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.LIME.getData());
               ItemMeta meta = i.getItemMeta();
               meta.setDisplayName(" ");
               i.setItemMeta(meta);
             return i;
       }
           if (rr == 6){
               ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.PINK.getData());
               ItemMeta meta = i.getItemMeta();
               meta.setDisplayName(" ");
               i.setItemMeta(meta);
             return i;
       }
           if (rr == 7){
               ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.GRAY.getData());
               ItemMeta meta = i.getItemMeta();
               meta.setDisplayName(" ");
               i.setItemMeta(meta);
             return i;
       }
           if (rr == 8){
               ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.CYAN.getData());
               ItemMeta meta = i.getItemMeta();
               meta.setDisplayName(" ");
               i.setItemMeta(meta);
             return i;
            }
           if (rr == 9){
               ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.PURPLE.getData());
               ItemMeta meta = i.getItemMeta();
               meta.setDisplayName(" ");
               i.setItemMeta(meta);
             return i;
            }
           // Reached only when rr is 10, since every lower value has already returned.
           ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.WHITE.getData());
           ItemMeta meta = i.getItemMeta();
           meta.setDisplayName(" ");
           i.setItemMeta(meta);
           return i;
}
}
