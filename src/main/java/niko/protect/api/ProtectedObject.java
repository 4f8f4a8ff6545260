package niko.protect.api;

/**
 * A ProtectedObject, where every Object can inherit from.
 *
 * 
 */
public class ProtectedObject {
	/**
	 * Subclasses may compute this in getPermission, so read it through that method.
	 */
	public String PERMISSION; // permission assigned to this
	public String PROTECTIONS; // things that are protected
	public String NAME;
	public ProtectedType TYPE;
	
	public String getPermission() {
		return this.PERMISSION;
	}
}
