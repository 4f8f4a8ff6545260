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
    public static final String thisshitname = "Protected items";
    
    /**
     * Defines what player is viewing the chest.
     * @param pl Who is viewing.
     */
    public ProtectedInventoryView(Protect plugin, Player pl) {
        this.plugin = plugin;
        this.player = pl;
    }
    
    /**
     * Six rows of nine slots. The paging in createProtectedChest assumes this equals 54.
     */
    public static int ChestSize = 9*6;
    
    /**
     * Create an inventory that shows the protected items to the player.
     * @param page Page to show
     * @return A Inventory.
     */
    public Inventory createProtectedChest(int page) {
        protectedChest = plugin.getServer().createInventory(null, ChestSize, 
        		thisshitname+(" [%pg%]".replace("%pg%", String.valueOf(page))));
        
        List<ItemStack> items = plugin.ph.getAsItemStack(player);
        // 54 items per page
        int i = 54*page;
        // i1 is the chest slot, which restarts at 0 on every page.
        int i1 = 0;
        while( i < items.size() && i < ((54*page)+54)) {
        	protectedChest.setItem(i1, items.get(i));
            i++;i1++;
        }
        return protectedChest;
    }
}
