package niko.protect.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A protected inventory that also holds protected items.
 * 
 *
 */
public class ProtectedInventoryWithItems extends ProtectedInventory {

    /**
     * ITEMS starts as an empty list in every constructor. CLICKEDIS is set only by the
     * three-argument constructor.
     */
    public List<ProtectedItem> ITEMS = new ArrayList<ProtectedItem>();
    public ProtectedItem CLICKEDIS; // the clicked item
    
    public ProtectedInventoryWithItems() { 
        PERMISSION = "nipro.inventoryanditems.default"; 
		TYPE = ProtectedType.INVENTORYANDITEMS;
    }
    
    /**
     * Creates a inventory with a special name (use nipro.inventoryanditems.name for
     * permissions then).
     * 
     * @param invname
     */
    public ProtectedInventoryWithItems(String invname) { 
        this.INVENTORY = invname;
        // This uses the inventoryanditems permission prefix and not the parent's inventory one,
        // because the parent's no-arg constructor runs first and its PERMISSION and TYPE are
        // overwritten here.
        PERMISSION = "nipro.inventoryanditems." + this.INVENTORY; 
		TYPE = ProtectedType.INVENTORYANDITEMS;
    }
    
    /**
     * Creates a inventory with a special name (use nipro.inventoryanditems.name for
     * permissions then), the clicked slot and the clicked item.
     * 
     * @param invname
     */
    public ProtectedInventoryWithItems(String invname, int clickedslot, ProtectedItem clickeditem) {
        INVENTORY = invname; 
        PERMISSION = "nipro.inventoryanditems." + INVENTORY;
        CLICKED = clickedslot;
        CLICKEDIS = clickeditem;
		TYPE = ProtectedType.INVENTORYANDITEMS;
    }
    
} // ProtectedInventoryWithItems
