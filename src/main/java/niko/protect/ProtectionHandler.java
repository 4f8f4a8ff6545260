/*
 * Builds protection sections from the top-level keys of protected.yml, answers permission checks
 * against them, and writes new item and inventory entries back to that file. A check passes only
 * when every section of the object's type allows it. The add methods save the file but leave the
 * in-memory list alone, so their entries take effect only after initProtectedObjects runs again.
 */
package niko.protect;

import java.util.ArrayList;
import java.util.List;

import niko.protect.api.ProtectedInventory;
import niko.protect.api.ProtectedItem;
import niko.protect.api.ProtectedObject;
import niko.protect.api.ProtectedSection;
import niko.protect.api.ProtectedType;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ProtectionHandler 
{
	private Protect p;
	private List<ProtectedSection> PROTECTIONSECTIONS = new ArrayList<>();
	public ProtectionHandler(Protect plugin)
	{
		this.p = plugin;
		// Needs p.ch already constructed, which Protect's field order provides.
		this.initProtectedObjects();
	}
	public void initProtectedObjects()
	{
		FileConfiguration cfg = p.ch.getBlockedFile();
		// Builds a fresh list each time, so a reload replaces the sections rather than adding
		// duplicates.
		PROTECTIONSECTIONS = new ArrayList<>();
		for (String sectionName : cfg.getKeys(false))
		{
			ProtectedSection section = new ProtectedSection(sectionName, cfg, p);
			PROTECTIONSECTIONS.add(section);
		}
	}
	public boolean can(Player pl, ProtectedObject obj, String Action)
	{
		for (ProtectedSection Section : PROTECTIONSECTIONS)
		{
			// Sections of other types are skipped, and with no matching section the loop ends and
			// the action is allowed. Two ITEM sections where one denies give false.
			if(Section.TYPE == obj.TYPE)
			{
				if(!Section.can(pl, obj, Action))
				{
					return false;
				}
			}
		}
		return true;
	}
	public boolean can(ProtectedObject obj, String Action)
	{
		for (ProtectedSection Section : PROTECTIONSECTIONS)
		{
			if(Section.TYPE == obj.TYPE)
			{
				if(!Section.can(obj, Action))
				{
					return false;
				}
			}
		}
		return true;
	}
	@SuppressWarnings("deprecation")
	public void addItem(ProtectedItem i, String NAME)
	{
		FileConfiguration cfg = p.ch.getBlockedFile();
		// The entry key joins material and durability, so a material printed as STONE with
		// durability 3 is stored under ITEMS.STONE3, and the same pair overwrites its earlier
		// entry.
		cfg.set(NAME + ".ITEMS." + i.MATERIAL + i.DURABILITY + ".TYPE", i.MATERIAL);
		cfg.set(NAME + ".ITEMS." + i.MATERIAL + i.DURABILITY + ".DURABILITY", i.DURABILITY);
		p.ch.saveBlockedFile();
	}
	public void addInv(ProtectedInventory i, String NAME)
	{
		FileConfiguration cfg = p.ch.getBlockedFile();
		cfg.set(NAME + ".TYPE", "INVENTORY");
		cfg.set(NAME + ".NAME", i.INVENTORY);
		// Covers raw slots 0 to 8, nine in all.
		cfg.set(NAME + ".RAWSLOTS", new Integer[]{0,1,2,3,4,5,6,7,8});
		p.ch.saveBlockedFile();
	}
	public void addInvWithItems(ProtectedInventory i, String NAME)
	{
		FileConfiguration cfg = p.ch.getBlockedFile();
		cfg.set(NAME + "." + "TYPE", "INVENTORYANDITEMS");
		cfg.set(NAME + "." + "NAME", i.INVENTORY);
		cfg.set(NAME + "." + "RAWSLOTS", new Integer[]{0,1,2,3,4,5,6,7,8});
		cfg.set(NAME + "." + "ITEMS.DEFAULTITEM.TYPE", "BEDROCK");
		cfg.set(NAME + "." + "ITEMS.DEFAULTITEM.DURABILITY", -1);
		p.ch.saveBlockedFile();
	}
	public List<ItemStack> getAsItemStack(Player pl)
	{
		List<ItemStack> items = new ArrayList<>();
		for(ProtectedSection section : PROTECTIONSECTIONS)
		{
			if(section.TYPE != ProtectedType.ITEM)
			{
				continue;
			}
			for(ProtectedObject item : section.PROTECTEDOBJECTS)
			{
				// Every object in an ITEM section is cast to ProtectedItem and converted for the
				// given player.
				items.add(p.pc.getItemStackFromProtectedItem((ProtectedItem)item, pl));
			}
		}
		return items;
	}
}
