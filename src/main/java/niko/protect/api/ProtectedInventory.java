package niko.protect.api;

import java.util.List;

/**
 * A ProtectedInventory (also used for chests, ...). 
 *
 * 
 */
public class ProtectedInventory extends ProtectedObject {
    public String INVENTORY;
    public List<Integer> RAWSLOTS;
    
    public int CLICKED; // the clicked slot
    
    /**
     * With no name, INVENTORY stays null and the default inventory permission is used.
     */
    public ProtectedInventory() {
        PERMISSION = "nipro.inventory.default";
		TYPE = ProtectedType.INVENTORY;
    }
    
    /**
     * Creates a inventory with a special name (use nipro.inventory.name for
     * permissions then).
     * 
     * @param invname
     */
    public ProtectedInventory(String invname) {
        this.INVENTORY = invname;
        // The permission is derived from the name once, in the constructor. Changing INVENTORY
        // later leaves PERMISSION unchanged.
        PERMISSION = "nipro.inventory." + this.INVENTORY;
		TYPE = ProtectedType.INVENTORY;
    }
    
    /**
     * Creates a inventory with a special name (use nipro.inventory.name for
     * permissions then) and a slot register.
     * 
     * @param invname
     */
    public ProtectedInventory(String invname, int clickedslot) {
        this.INVENTORY = invname;
        this.PERMISSION = "nipro.inventory." + this.INVENTORY;
        // CLICKED stays 0 in the other constructors.
        this.CLICKED = clickedslot;
		TYPE = ProtectedType.INVENTORY;
    }
} // ProtectedInventory
