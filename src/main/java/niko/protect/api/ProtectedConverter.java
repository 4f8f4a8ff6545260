package niko.protect.api;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import niko.protect.Protect;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Converts Bukkit Objects (like ItemStack, Block, ...) to ProtectedObjects. The
 * ProtectedObject has no ItemStack or Block, only the information that is
 * necessary for Protect.
 * 
 */
public class ProtectedConverter {

    private Protect plugin;

    public ProtectedConverter(Protect plugin) {
        this.plugin = plugin;
    }

    /**
     * Converts a Bukkit Interact action into a Protect one
     * @param action Bukkit InventoryAction or Action
     * @return Protect Interact action, e.g. INTERACT.RIGHT
     */
    public String convertAction(Object action) {
        // Inventory actions have no interact mapping, so they give an empty string, as does any
        // unmatched Action.
        if (action instanceof InventoryAction) {
            return "";
        }
        if (action instanceof Action) {
            Action a = (Action) action;
            if (a.equals(Action.LEFT_CLICK_AIR) || a.equals(Action.LEFT_CLICK_BLOCK)) return "INTERACT.LEFT";
            if (a.equals(Action.RIGHT_CLICK_AIR) || a.equals(Action.RIGHT_CLICK_BLOCK)) return "INTERACT.RIGHT";
        }
        return "";
    }
    
    /**
     * Converts a ItemStack from Bukkit to a ProtectedItem
     * @param stack The ItemStack
     * @return The ProtectedItem
     */
    public ProtectedItem convertItemStack(ItemStack stack) {
        ProtectedItem item = new ProtectedItem();
        item.MATERIAL = stack.getType().name();
        item.DURABILITY = stack.getDurability();
        return item;
    }
    
    /**
     * Converts a Block from Bukkit to a ProtectedItem
     * @param block The Block
     * @return The ProtectedItem
     */
    public ProtectedItem convertBlock(Block block) {
        ProtectedItem item = new ProtectedItem();
        item.MATERIAL = block.getType().name();
        item.DURABILITY = block.getData();
        return item;
    }
    
    /**
     * Builds a display ItemStack for a ProtectedItem, with its protections
     * and whether the player may use it in the lore.
     * 
     * @param item The ProtectedItem
     * @param pl The viewing player
     * @return A Minecraft ItemStack
     */
    public ItemStack getItemStackFromProtectedItem(ProtectedItem item, Player pl) {
        
        // get ItemStack
        Material material = Material.getMaterial(item.MATERIAL);
        // An unknown material name falls back to stone, so the display slot is never empty.
        if(material == null) material = Material.STONE;
        ItemStack stack = new ItemStack(material);
        // A negative durability keeps the stack's default data value.
        if( item.DURABILITY >= 0 ) stack.setDurability( (short) item.DURABILITY );
        ItemMeta meta = stack.getItemMeta();
        
        // set Displayname
        meta.setDisplayName(colorize("&4" + convertProtectedItemToReadableString(item)));
        
        // set tooltips for protections
        String[] parts = item.PROTECTIONS.split(" ");
        List<String> lore = new ArrayList<String>();
        for (String string : parts) {
            string = "&c&o" + string
                .replace("INTERACT.CONTAIN", plugin.c("deny.contain"))
                .replace("INTERACT.PLACE", plugin.c("deny.place"))
                .replace("INTERACT.BREAK", plugin.c("deny.break"))
                .replace("INTERACT.PICK", plugin.c("deny.pick"))
                .replace("INTERACT.DROP", plugin.c("deny.drop"))
                .replace("INTERACT.LEFT", plugin.c("deny.leftitem"))
                .replace("INTERACT.RIGHT", plugin.c("deny.rightitem"))
                .replace("INTERACT.CRAFT", plugin.c("deny.craft"))
                .replace("INTERACT.PUSH", plugin.c("deny.push"))
                .replace("INTERACT.PULL", plugin.c("deny.pull"))
                .replace("INTERACT.BURN", plugin.c("deny.burn"));
            lore.add(colorize(string));
        }
        String can = plugin.c("deny.gui.not");
        // The last lore line says whether this viewer holds the item's permission.
        if(pl.hasPermission(item.PERMISSION)) {
        	can = plugin.c("deny.gui.can");
        }
        lore.add(plugin.c("deny.gui.phrase").replace("%can%", can));
        
        // set Lore
        meta.setLore(lore);
        
        stack.setItemMeta(meta);
        return stack;
    }
    
    /**
     * Builds a readable string from a ProtectedItem. This is for messages.
     * @param item The ProtectedItem
     * @return The String
     */
    public String convertProtectedItemToReadableString(ProtectedItem item) {
        return "[Material: "+item.MATERIAL+"] [Durability: "+item.DURABILITY+"]";
    }
    
    private String colorize(String message) {
        return ChatColor.translateAlternateColorCodes('&',message);
    }
    
    /**
     * Returns a cobblestone item whose lore holds a hash identifying the
     * replaced stack. The stack details are logged under that hash.
     * @param pl
     * @param stack
     * @return the modified item
     */
	public ItemStack convertToDeletedItem(Player pl, ItemStack stack) {
		ItemStack item = new ItemStack(Material.COBBLESTONE);
		ItemMeta meta = item.getItemMeta();
		List<String> lore = new ArrayList<String>();
		
		// The hash input includes the current millis, so the same player and stack give a new hash
		// on each call.
		String plaintext = new StringBuilder(pl.getName())
				.append("|")
				.append(stack.getType().toString())
				.append("|")
				.append(stack.getDurability())
				.append("|")
				.append(stack.getAmount())
				.append("|")
				.append(System.currentTimeMillis()).toString();
		
		// hashing using MD5 algorithm
		String newtext = "";
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(plaintext.getBytes());
			byte[] digest = md.digest();
			// Signum 1 keeps the value positive. toString(16) drops leading zeros, so the hex
			// string can be shorter than 32 characters.
			BigInteger bigInt = new BigInteger(1, digest);
			newtext = bigInt.toString(16);
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable the hash stays empty, yet the log entry and the lore are still
			// written.
			e.printStackTrace();
		}

		// This log entry maps the hash shown in the lore back to the replaced stack's details.
		plugin.sheduler.Log(new StringBuilder("\n")
			.append(" NPT: ").append(newtext).append("\n")
			.append(" Type: ").append(stack.getType().toString()).append("\n")
			.append(" Amount: ").append(stack.getAmount() ).append("\n")
			.append(" Data: ").append(stack.getDurability()).append("\n")
			.append(" Player: ").append(pl.getName()).toString());
		
		for (String line : plugin.cl("deleteditem.lore")) {
			// Every %npt% placeholder in the configured lore lines is filled with the hash.
			lore.add(line.replace("%npt%", newtext));
		}
		meta.setLore(lore);
		meta.setDisplayName(plugin.c("deleteditem.name"));
		item.setItemMeta(meta);
		
        return item;
	}
}
