/*
 * Reads one named section of a protection configuration, repairs a missing or invalid TYPE, ITEMS,
 * NAME/RAWSLOTS or OPTIONS entry in place with defaults, and answers whether an action on an item
 * or inventory slot is blocked. The constructor runs init, which fixes the section, resolves TYPE
 * and gathers every option set to true into PROTECTEDACTIONS. It then runs initProtection, which
 * turns the section into ProtectedItem, ProtectedInventory or ProtectedInventoryWithItems objects
 * that all carry that same string. The can methods match a described object against
 * PROTECTEDOBJECTS and return false when the object matches an entry and its action is listed.
 */
package niko.protect.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import niko.protect.Protect;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ProtectedSection
{

	/**
	 * Key of this section in the configuration; every path read or written here starts with it,
	 * and it also forms the permission nipro.list.<NAME>.
	 */
	public String NAME = "UNDEFINED";
	public ProtectedType TYPE;
	/**
	 * Filled by initProtection: one ProtectedItem per ITEMS key for ITEM, or a single inventory
	 * object for the other two types.
	 */
	public List<ProtectedObject> PROTECTEDOBJECTS = new ArrayList<ProtectedObject>();
	/**
	 * Enabled options as GROUP.KEY tokens, each followed by a space; for example INTERACT: {LEFT:
	 * true, RIGHT: false} yields "INTERACT.LEFT ". Only the key is upper-cased, and the group
	 * keeps its configured case.
	 */
	public String PROTECTEDACTIONS = "";
	private Protect p;

	/**
	 * init must run first, because initProtection reads TYPE and PROTECTEDACTIONS and iterates
	 * sections that init may have had to create.
	 */
	public ProtectedSection(String NAME, FileConfiguration conf, Protect plugin)
	{
		p = plugin;
		this.NAME = NAME;
		init(conf);
		initProtection(conf);
	}

	private void init(FileConfiguration conf)
	{
		// Check if TYPE is specified. If false, default to ITEM
		try
		{
			// A missing or non-string TYPE is rewritten to ITEM, and an unknown string makes
			// valueOf throw into the catch, so the valueOf below sees a known type.
			if (!conf.isString(NAME + "." + "TYPE"))
			{
				conf.set(NAME + "." + "TYPE", "ITEM");
				p.getLogger().warning("[NIPROTECT] TYPE type at " + NAME + " configuration was invalid. Fixing.");
			}
			ProtectedType.valueOf(conf.getString(NAME + "." + "TYPE"));
		}
		catch (Exception e)
		{
			// Reached when valueOf rejects the string, for example TYPE: BLOCK, so the section
			// falls back to ITEM and the valueOf that follows cannot throw.
			conf.set(NAME + "." + "TYPE", "ITEM");
			p.getLogger().warning("TYPE type at " + NAME + " configuration was invalid. Fixing.");
		}
		
		// Resolve TYPE, then check the sections that type requires
		TYPE = ProtectedType.valueOf(conf.getString(NAME + "." + "TYPE"));

		// defaultConfigs branches on TYPE, so TYPE has to be resolved above before any of these
		// repairs run.
		if (TYPE == ProtectedType.ITEM)
		{
			try
			{
				if (!conf.isConfigurationSection(NAME + "." + "ITEMS"))
				{
					defaultConfigs(conf);
					p.getLogger().warning("[NIPROTECT] ITEMS section at " + NAME + " configuration was invalid. Fixing.");
				}
			}
			catch (Exception e)
			{
				defaultConfigs(conf);
				p.getLogger().warning("[NIPROTECT] ITEMS section at " + NAME + " configuration was invalid. Fixing.");
			}
		}
		else if (TYPE == ProtectedType.INVENTORY)
		{
			try
			{
				if (!conf.isString(NAME + "." + "NAME"))
				{
					defaultConfigs(conf);
					p.getLogger().warning("[NIPROTECT] NAME/RAWSLOTS section at " + NAME + " configuration was invalid. Fixing.");
				}
			}
			catch (Exception e)
			{
				defaultConfigs(conf);
				p.getLogger().warning("[NIPROTECT] NAME/RAWSLOTS section at " + NAME + " configuration was invalid. Fixing.");
			}
		}
		else if (TYPE == ProtectedType.INVENTORYANDITEMS)
		{
			try
			{
				// A section with NAME but no ITEMS gets only the default item, so its NAME and
				// RAWSLOTS stay.
				if (!conf.isString(NAME + "." + "NAME"))
				{
					defaultConfigs(conf);
					p.getLogger().warning("[NIPROTECT] NAME/RAWSLOTS/ITEMS section at " + NAME + " configuration was invalid. Fixing.");
				}
				else if (!conf.isConfigurationSection(NAME + "." + "ITEMS"))
				{
					conf.set(NAME + "." + "ITEMS.DEFAULTITEM.TYPE", "BEDROCK");
					conf.set(NAME + "." + "ITEMS.DEFAULTITEM.DURABILITY", -1);
					p.getLogger().warning("[NIPROTECT] NAME/RAWSLOTS/ITEMS section at " + NAME + " configuration was invalid. Fixing.");
				}
			}
			catch (Exception e)
			{
				defaultConfigs(conf);
				p.getLogger().warning("[NIPROTECT] NAME/RAWSLOTS/ITEMS section at " + NAME + " configuration was invalid. Fixing.");
			}
		}
		
		// Check if OPTIONS section is defined. If FALSE, RE-DEFAULT OPTIONS
		try
		{
			// Repaired options are all false, so a freshly defaulted section lists no actions and
			// blocks nothing until the file is edited.
			if (!conf.isConfigurationSection(NAME + "." + "OPTIONS") || conf.get(NAME + "." + "OPTIONS") == null)
			{
				conf = defaultOptions(conf);
				p.getLogger().warning("[NIPROTECT] OPTIONS section at " + NAME + " configuration was invalid. Fixing.");
			}
		}
		catch (Exception e)
		{
			conf = defaultOptions(conf);
			p.getLogger().warning("OPTIONS section at " + NAME + " configuration was invalid. Fixing.");
		}

		// Traverse options section
		for (String group : conf.getConfigurationSection(NAME + ".OPTIONS").getKeys(false))
		{
			for (String key : conf.getConfigurationSection(NAME + ".OPTIONS." + group).getKeys(false))
			{
				// getBoolean yields false for a missing or non-boolean value, so only options
				// explicitly set to true enter PROTECTEDACTIONS.
				boolean getvalue = conf.getBoolean(NAME + ".OPTIONS." + group + "." + key);
				if (getvalue)
				{
					PROTECTEDACTIONS += group + "." + key.toUpperCase() + " ";
				}
			}
		}
		
		// Save mark of protection
		p.ch.saveBlockedFile();

	}

	private void initProtection(ConfigurationSection conf)
	{
		if (TYPE == ProtectedType.ITEM)
		{

			for (String key : conf.getConfigurationSection(NAME + ".ITEMS").getKeys(false))
			{
				ProtectedItem obj = new ProtectedItem();
				obj.NAME = key;
				obj.MATERIAL = conf.getString(NAME + ".ITEMS." + key + ".TYPE");
				// A missing DURABILITY reads as 0; -1, as in the default item, makes can match
				// every durability of that material.
				obj.DURABILITY = conf.getInt(NAME + ".ITEMS." + key + ".DURABILITY");
				obj.PROTECTIONS = PROTECTEDACTIONS;
				// The same permission string that can accepts as a bypass for this section.
				obj.PERMISSION = "nipro.list." + NAME;
				PROTECTEDOBJECTS.add(obj);
				p.plogger.info("Adding protected item " + p.pc.convertProtectedItemToReadableString(obj));
			}
		}
		else if (TYPE == ProtectedType.INVENTORY)
		{
			ProtectedInventory obj = new ProtectedInventory();
			obj.NAME = NAME;
			obj.INVENTORY = conf.getString(NAME + ".NAME");
			obj.RAWSLOTS = conf.getIntegerList(NAME + ".RAWSLOTS");
			obj.PROTECTIONS = PROTECTEDACTIONS;
			obj.PERMISSION = "nipro.list." + NAME;
			PROTECTEDOBJECTS.add(obj);
			p.plogger.info("Adding protected inventory [" + obj.INVENTORY + "]");
		}
		else if (TYPE == ProtectedType.INVENTORYANDITEMS)
		{
			ProtectedInventoryWithItems obj = new ProtectedInventoryWithItems();
			obj.NAME = NAME;
			obj.INVENTORY = conf.getString(NAME + ".NAME");
			obj.RAWSLOTS = conf.getIntegerList(NAME + ".RAWSLOTS");
			obj.PROTECTIONS = PROTECTEDACTIONS;
			obj.PERMISSION = "nipro.list." + NAME;
			PROTECTEDOBJECTS.add(obj);

			// Items go into the inventory object, not into PROTECTEDOBJECTS, so this type keeps a
			// single entry there.
			for (String key : conf.getConfigurationSection(NAME + ".ITEMS").getKeys(false))
			{
				ProtectedItem obji = new ProtectedItem();
				obji.NAME = key;
				obji.MATERIAL = conf.getString(NAME + ".ITEMS." + key + ".TYPE");
				obji.DURABILITY = conf.getInt(NAME + ".ITEMS." + key + ".DURABILITY");
				obji.PROTECTIONS = PROTECTEDACTIONS;
				obji.PERMISSION = "nipro.list." + NAME;
				obj.ITEMS.add(obji);
			}

			p.plogger.info("Adding protected inventory with items [" + obj.INVENTORY + "]");
		}
	}

	/**
	 * Writes every known option for the current TYPE as false and returns the same configuration:
	 * ITEM gets the INTERACT group, and both inventory types get the INVENTORY group.
	 */
	private FileConfiguration defaultOptions(FileConfiguration conf)
	{
		if (TYPE == ProtectedType.ITEM)
		{
			conf.set(NAME + "." + "OPTIONS.INTERACT.LEFT", false);
			conf.set(NAME + "." + "OPTIONS.INTERACT.RIGHT", false);
			conf.set(NAME + "." + "OPTIONS.INTERACT.PLACE", false);
			conf.set(NAME + "." + "OPTIONS.INTERACT.BREAK", false);
			conf.set(NAME + "." + "OPTIONS.INTERACT.DROP", false);
			conf.set(NAME + "." + "OPTIONS.INTERACT.PICK", false);
			conf.set(NAME + "." + "OPTIONS.INTERACT.PUSH", false);
			conf.set(NAME + "." + "OPTIONS.INTERACT.PULL", false);
			conf.set(NAME + "." + "OPTIONS.INTERACT.BURN", false);
			conf.set(NAME + "." + "OPTIONS.INTERACT.CRAFT", false);
			conf.set(NAME + "." + "OPTIONS.INTERACT.CONTAIN", false);
		}
		else if (TYPE == ProtectedType.INVENTORY || TYPE == ProtectedType.INVENTORYANDITEMS)
		{
			conf.set(NAME + "." + "OPTIONS.INVENTORY.CLONE_STACK", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.COLLECT_TO_CURSOR", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.DROP_ALL_CURSOR", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.DROP_ALL_SLOT", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.DROP_ONE_CURSOR", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.DROP_ONE_SLOT", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.HOTBAR_MOVE_AND_READD", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.HOTBAR_SWAP", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.MOVE_TO_OTHER_INVENTORY", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.PICKUP_ALL", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.PICKUP_HALF", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.PICKUP_ONE", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.PICKUP_SOME", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.PLACE_ALL", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.PLACE_ONE", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.PLACE_SOME", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.SWAP_WITH_CURSOR", false);
			conf.set(NAME + "." + "OPTIONS.INVENTORY.OPEN", false);
		}
		return conf;
	}

	/**
	 * Writes the keys TYPE requires: a BEDROCK item with durability -1 for item types, and an
	 * inventory name with raw slots 0 to 8 for inventory types. INVENTORYANDITEMS gets both.
	 */
	private FileConfiguration defaultConfigs(FileConfiguration conf)
	{
		if (TYPE == ProtectedType.ITEM)
		{
			conf.set(NAME + "." + "ITEMS.DEFAULTITEM.TYPE", "BEDROCK");
			conf.set(NAME + "." + "ITEMS.DEFAULTITEM.DURABILITY", -1);
		}
		else if (TYPE == ProtectedType.INVENTORY)
		{
			conf.set(NAME + "." + "NAME", "net.minecraft.inventory.simplename");
			conf.set(NAME + "." + "RAWSLOTS", Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8));
		}
		else if (TYPE == ProtectedType.INVENTORYANDITEMS)
		{
			conf.set(NAME + "." + "NAME", "net.minecraft.inventory.simplename");
			conf.set(NAME + "." + "RAWSLOTS", Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8));
			conf.set(NAME + "." + "ITEMS.DEFAULTITEM.TYPE", "BEDROCK");
			conf.set(NAME + "." + "ITEMS.DEFAULTITEM.DURABILITY", -1);
		}
		return conf;
	}

	/**
	 * Returns true when pl may perform Action on obj. Any of the three permissions skips the
	 * checks. Otherwise obj must be of the class matching TYPE, since each branch casts both it
	 * and every entry.
	 */
	public boolean can(Player pl, ProtectedObject obj, String Action)
	{
		if (pl.hasPermission("nipro.*") || pl.hasPermission("nipro.list." + NAME) || pl.hasPermission(obj.getPermission()))
		{
			return true;
		}
		for (Object entry : PROTECTEDOBJECTS)
		{
			if (TYPE == ProtectedType.ITEM)
			{
				ProtectedItem it = (ProtectedItem) entry;

				ProtectedItem o = (ProtectedItem) obj;

				if (it.MATERIAL.equals(o.MATERIAL))
				{
					if (it.DURABILITY == o.DURABILITY || it.DURABILITY == -1)
					{
						// Substring test on the space-separated list, so a short Action can also
						// match inside a longer token; an empty Action (no interact mapping) matches none.
						if (Action.isEmpty() || !(PROTECTEDACTIONS.contains(Action)))
						{
							continue;
						}

						return false;
					}
				}
			}
			else if (TYPE == ProtectedType.INVENTORY)
			{
				ProtectedInventory it = (ProtectedInventory) entry;

				ProtectedInventory o = (ProtectedInventory) obj;

				// Blocks when a matching inventory's clicked raw slot is listed and Action is
				// enabled, for example slot 3 with RAWSLOTS 0 to 8 and INVENTORY.OPEN set to true.
				if (o.INVENTORY.equals(it.INVENTORY))
				{
					if (it.RAWSLOTS.contains(o.CLICKED))
					{
						if (!(PROTECTEDACTIONS.contains(Action)))
						{
							continue;
						}
						return false;
					}
				}
			}
			else if (TYPE == ProtectedType.INVENTORYANDITEMS)
			{
				ProtectedInventoryWithItems it = (ProtectedInventoryWithItems) entry;

				ProtectedInventoryWithItems o = (ProtectedInventoryWithItems) obj;

				// A denial needs both flags cleared: the clicked item matches one of ITEMS, and
				// the click lands on a listed slot with an enabled Action. Example: BEDROCK with
				// durability 5, checked against a BEDROCK entry with durability -1, in slot 3 of
				// the named inventory with INVENTORY.PICKUP_ALL enabled, returns false.
				boolean alloweditem = true;
				boolean allowedaction = true;

				for (ProtectedItem item : it.ITEMS)
				{
					if (item.MATERIAL.equals(o.CLICKEDIS.MATERIAL))
					{
						if (item.DURABILITY == o.CLICKEDIS.DURABILITY || item.DURABILITY == -1)
						{
							alloweditem = false;
							break;
						}
					}
				}

				if (o.INVENTORY.equals(it.INVENTORY))
				{
					if (it.RAWSLOTS.contains(o.CLICKED))
					{
						if (PROTECTEDACTIONS.contains(Action))
						{
							allowedaction = false;
						}
					}
				}

				// Either way this branch returns on the first entry, which is the only one
				// initProtection adds for this type.
				if (allowedaction == false && alloweditem == false)
				{
					return false;
				}
				else
				{
					return true;
				}

			}
		}
		// No entry blocked the action, so it is allowed.
		return true;
	}

	/**
	 * Applies the same item matching as the ITEM branch above, but with no permission checks. For
	 * the other types the loop body does nothing and the result is true.
	 */
	public boolean can(ProtectedObject obj, String Action)
	{
		for (Object entry : PROTECTEDOBJECTS)
		{
			if (TYPE == ProtectedType.ITEM)
			{
				ProtectedItem it = (ProtectedItem) entry;

				ProtectedItem o = (ProtectedItem) obj;

				if (it.MATERIAL.equals(o.MATERIAL))
				{
					if (it.DURABILITY == o.DURABILITY || it.DURABILITY == -1)
					{
						if (!(PROTECTEDACTIONS.contains(Action)))
						{
							continue;
						}

						return false;
					}
				}
			}
		}
		return true;
	}
}
