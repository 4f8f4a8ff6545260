/*
 * Names the three section kinds that a configuration TYPE value may select.
 */
package niko.protect.api;

public enum ProtectedType
{

	ITEM("ITEM"),
	INVENTORY("INVENTORY"),
	INVENTORYANDITEMS("INVENTORYANDITEMS");

	private ProtectedType(String t)
	{
		type = t;
	}

	private String type;

	public String getType()
	{
		return type;
	}
}
