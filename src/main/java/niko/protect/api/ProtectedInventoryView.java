package niko.protect.api;

import java.util.List;

import niko.protect.Protect;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Class for viewing a Protected chest. That dynamically builds the chest from
 * the player's protected items.
 *
 * 
 */
public class ProtectedInventoryView {

    private Protect plugin;
    private Player player;
    private Inventory protectedChest;
    public static final String ChestName = "Protected items";
    
    /**
     * Defines what player is viewing the chest.
     * @param pl Who is viewing.
     */
    public ProtectedInventoryView(Protect plugin, Player pl) {
        this.plugin = plugin;
        this.player = pl;
    }
    
    /**
     * Six rows of nine slots, which is also the number of items on a page.
     */
    public static int ChestSize = 9*6;
    
    /**
     * Create an inventory that shows the protected items to the player.
     * @param page Page to show
     * @return A Inventory.
     */
    public Inventory createProtectedChest(int page) {
        protectedChest = plugin.getServer().createInventory(null, ChestSize, 
        		ChestName+(" [%pg%]".replace("%pg%", String.valueOf(page))));
        
        List<ItemStack> items = plugin.ph.getAsItemStack(player);
        // One chest of items per page
        int i = ChestSize*page;
        // The chest slot restarts at 0 on every page.
        int slot = 0;
        while( i < items.size() && i < ((ChestSize*page)+ChestSize)) {
        	protectedChest.setItem(slot, items.get(i));
            i++;slot++;
        }
        return protectedChest;
    }
}
