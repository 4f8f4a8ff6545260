package niko.protect.api;

/**
 * A ProtectedItem is a protected item.
 * So no *original* item is saved here. Just its material and durability.
 * 
 */
public class ProtectedItem extends ProtectedObject {
    public String MATERIAL;
    public int DURABILITY;
    
	public ProtectedItem() {
		TYPE = ProtectedType.ITEM;
	}
		
	@Override
	public String getPermission() {
		
		// The permission is rebuilt from MATERIAL and DURABILITY on each call, for example
		// "nipro.STONE:0". Any value assigned directly is replaced.
		PERMISSION = "nipro."+MATERIAL+":"+DURABILITY;
		
		return PERMISSION;
	}
}
