/*
 * Handles the np command and its aliases by branching on the argument count and then on the first
 * word: reload, debug toggling, protecting the held item, arming an inventory capture, or opening
 * a paged view of protected items. Each action checks a permission through hasPerms, which also
 * tells the sender when it is missing. Debug and capture requests are recorded in the inventory
 * listener's debuglist and awaitinventory, which the listener then acts on. Any form not matched
 * is echoed back as unknown through sendHelp.
 */
package niko.protect.listeners;

import niko.protect.Protect;
import niko.protect.api.ProtectedInventoryView;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListener implements CommandExecutor {
	private Protect p;
	
	public CommandListener(Protect plugin) {
		p = plugin;
	}
	
	 public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	 	// Only these four names are handled; any other command falls through to the final return
	 	// true.
	 	if ((cmd.getName().equalsIgnoreCase("np")) || (cmd.getName().equalsIgnoreCase("niprotect")) || (cmd.getName().equalsIgnoreCase("nipro")) || (cmd.getName().equalsIgnoreCase("npro"))) {
	 		boolean player = false;
	 		if(sender instanceof Player) {
	 			player = true;
	 		}
	 		if(args.length <= 0) {
	 			pluginHelp(sender);
	 			return true;
	 		}else
	 		if(args.length == 1) {
	 			// Subcommand words are compared case-sensitively, so "Reload" is not matched and
	 			// ends in sendHelp.
	 			if(args[0].equals("reload")) {
	 				if(hasPerms("nipro.reload", sender)) {
	 					p.reloadConfig();
	 					p.ch.reloadBlockedFile();
	 					// The language comes from p.getLang() after the config reload above, and
	 					// it is set before the language file is reloaded.
	 					p.langh.setLang(p.getLang());
	 					p.langh.reloadLangFile();
	 					p.ph.initProtectedObjects();
	 					sender.sendMessage(p.c("reloaded"));
	 				}
	 				return true;
	 			}else
	 			if(args[0].equals("debug")) {
	 				if(hasPerms("nipro.debug", sender)) {
	 					// Toggles membership by sender name: the first call adds the sender and
	 					// the next removes them.
	 					if(p.inventoryListener.debuglist.contains(sender.getName())) {
	 						p.inventoryListener.debuglist.remove(sender.getName()); //debug disabled
	 						sender.sendMessage(p.cp("debug").replace("%state", "disabled"));
	 					}else {
	 						p.inventoryListener.debuglist.add(sender.getName()); //debug enabled
	 						sender.sendMessage(p.cp("debug").replace("%state", "enabled"));
	 					}
	 				}
	 				return true;
	 			}else
		 		if(args[0].equals("view") && player) {
		 			if(hasPerms("nipro.view", sender)) {
		 				((Player) sender).openInventory(new ProtectedInventoryView(p, (Player) sender).createProtectedChest(0));
		 			}
	 				return true;
		 		}else {
		 			sendHelp(sender, args);
		 			return true;
		 		}
	 		}else
	 		if(args.length == 2) {
		 		if(args[0].equals("protect") && player) {
		 			if(hasPerms("nipro.protect", sender)) {
		 				// The held item is converted twice, once to store it under args[1] and
		 				// again to build the confirmation text.
		 				p.ph.addItem(p.pc.convertItemStack(((Player) sender).getItemInHand()), args[1]);
		 				sender.sendMessage(f("&7New protected item: &c"+p.pc.convertProtectedItemToReadableString(p.pc.convertItemStack(((Player) sender).getItemInHand()))+" &7added to list &c"+args[1]));
		 			}
	 				return true;
		 		}else
		 		if(args[0].equals("protectinv")) {
		 			if(hasPerms("nipro.protect", sender)) {
		 				// The capture request is keyed by the sender's name and holds the list
		 				// name that the inventory listener reads when an inventory is opened.
		 				p.inventoryListener.awaitinventory.put(sender.getName(), args[1]);
		 				sender.sendMessage(f("&7Now open inventory."));
		 			}
	 				return true;
		 		}else
		 		if(args[0].equals("protectinvitems")) {
		 			if(hasPerms("nipro.protect", sender)) {
		 				// The ".items" suffix marks the with-items variant, so "tools" is stored
		 				// as "tools.items".
		 				p.inventoryListener.awaitinventory.put(sender.getName(), args[1]+".items");
		 				sender.sendMessage(f("&7Now open inventory."));
		 			}
	 				return true;
		 		}else
		 		if(args[0].equals("view") && player) {
		 			if(hasPerms("nipro.view", sender)) {
		 				// A page that is not an integer is silently ignored, with no message to
		 				// the sender.
		 				if(!isNumber(args[1])) {
		 					return true;
		 				}
		 				((Player) sender).openInventory(new ProtectedInventoryView(p, (Player) sender).createProtectedChest(Integer.parseInt(args[1])));
		 			}
	 				return true;
		 		}else {
		 			sendHelp(sender, args);
		 			return true;
		 		}
	 		}else {
	 			sendHelp(sender, args);
	 			return true;
	 		}
	 	}
	    return true;
	}
	/**
	 * Uses parseInt as the test: "12" gives true, while "1.5", "abc" and numbers outside the int
	 * range give false.
	 */
	boolean isNumber(String text) {
		try {
			Integer.parseInt(text);
			return true;
		}catch (NumberFormatException e){
			return false;
		}
	}
	private void pluginHelp(CommandSender sender) {
		// Only "ru" selects the first block; any other language gets English. Each optional line
		// is shown only when the sender holds the matching permission, without the error that
		// hasPerms would send.
		if(p.getLang().equals("ru")) {
			sender.sendMessage(f("&7&m---------------&r&7== &cniProtect by &4DevAuthor &7==&7&m--------------\n&r  &7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd: &c&l"+p.PI+"&7.\n  &7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:"));
			sender.sendMessage(f("  &e/np &7- \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd."));
			if(sender.hasPermission("nipro.protect"))
			sender.sendMessage(f("  &c/np protect <&7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd&c> &7- \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd \ufffd\ufffd\ufffd\ufffd \ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd."));
			if(sender.hasPermission("nipro.protect"))
			sender.sendMessage(f("  &c/np protectinv <&7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd&c> &7- \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd."));
			if(sender.hasPermission("nipro.protect"))
			sender.sendMessage(f("  &c/np protectinvitems <&7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd&c> &7- \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd (+ \ufffd\ufffd\ufffd\ufffd)."));
			if(sender.hasPermission("nipro.view"))
			sender.sendMessage(f("  &c/np view <&7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd&c> &7- \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd."));
			if(sender.hasPermission("nipro.debug"))
			sender.sendMessage(f("  &c/np debug &7- \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd."));
			if(sender.hasPermission("nipro.reload"))
			sender.sendMessage(f("  &c/np reload &7- \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd."));
			sender.sendMessage(f("&7&m---------------------------------------------------"));
		}else {
			sender.sendMessage(f("&7&m-------------&r&7== &cniProtect by &4DevAuthor &7==&7&m------------\n&r  &7Version: &c&l"+p.PI+"&7.\n  &7Command list:"));
			sender.sendMessage(f("  &c/np &7- shows this page."));
			if(sender.hasPermission("nipro.protect"))
			sender.sendMessage(f("  &c/np protect <&7list&c> &7- adds item in the hand to a list."));
			if(sender.hasPermission("nipro.protect"))
			sender.sendMessage(f("  &c/np protectinv <&7list&c> &7- adds inventory section."));
			if(sender.hasPermission("nipro.protect"))
			sender.sendMessage(f("  &c/np protectinvitems <&7list&c> &7- adds inventory section (w items)."));
			if(sender.hasPermission("nipro.view"))
			sender.sendMessage(f("  &c/np view <&7page&c> &7- shows protected item list."));
			if(sender.hasPermission("nipro.debug"))
			sender.sendMessage(f("  &c/np debug &7- adds you to the inventory data debug list."));
			if(sender.hasPermission("nipro.reload"))
			sender.sendMessage(f("  &c/np reload &7- reloads plugin config and language."));
			sender.sendMessage(f("&7&m------------------------------------------------"));
		}
	}
	/**
	 * Sends the errPermissions message as a side effect when the check fails, so callers only need
	 * to skip the action.
	 */
	private boolean hasPerms(String perm, CommandSender sender) {
		if (!sender.hasPermission(perm)) {
			sender.sendMessage(p.cp("errPermissions"));
			return false;
		}
		return true;
	}
	private String f(String Message) {
		// Converts &-prefixed codes such as "&c" into chat colour codes.
		return ChatColor.translateAlternateColorCodes('&', Message);
	}
	/**
	 * Rebuilds the typed command from its arguments, so args ["foo", "bar"] become "/np foo bar",
	 * and this replaces %cmd in errunknown. The prefix is always "/np", even when an alias was
	 * typed.
	 */
	private void sendHelp(CommandSender sender, String[] args) {
		String command = "/np";
		for(int i=0;i<args.length;i++) {
			command += " " + args[i];
		}
		sender.sendMessage(p.cp("errunknown").replace("%cmd", command)); 
	}
}
