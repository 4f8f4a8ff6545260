// Stand-in for the host server: the console, one line each, on which players' actions are typed.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.server.v1_8_R3.Container;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.block.CraftBlock;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftItem;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Items are written MATERIAL or MATERIAL:DATA. Blank lines and lines starting with # are skipped;
 * every other line is echoed after "> ".
 */
public class Console {
	private final CraftServer server;

	public Console(CraftServer server) {
		this.server = server;
	}

	/**
	 * Runs the server in the working folder on standard input; at its end the plug-ins are disabled.
	 */
	public static void main(String[] args) throws IOException {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		CraftServer server = new CraftServer(new File("."), out);
		server.start();
		new Console(server).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
		server.stop();
		System.exit(0);
	}

	public void run(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			server.runDueTasks();
			server.out.println("> " + line);
			try {
				handle(line.split("\\s+"));
			} catch (Exception e) {
				server.out.println("error: " + e);
			}
		}
	}

	private void handle(String[] words) throws InterruptedException {
		switch (words[0]) {
		case "wait":
			Thread.sleep(Long.parseLong(words[1]));
			server.runDueTasks();
			return;
		case "push":
			List<Block> blocks = new ArrayList<Block>();
			for (int i = 1; i < words.length; i++) {
				blocks.add(block(words[i]));
			}
			server.callEvent(new BlockPistonExtendEvent(new CraftBlock(Material.PISTON_BASE, (byte) 0), blocks));
			return;
		case "pull":
			server.world.setBlock(0, 1, 0, block(words[1]));
			server.callEvent(new BlockPistonRetractEvent(new CraftBlock(Material.PISTON_BASE, (byte) 0), new Location(server.world, 0, 1, 0)));
			return;
		case "burn":
			server.callEvent(new BlockBurnEvent(block(words[1])));
			return;
		case "join":
			boolean op = words.length > 2 && words[2].equals("op");
			server.join(words[1], op, Arrays.asList(words).subList(op ? 3 : 2, words.length));
			return;
		case "cmd":
			CommandSender sender = words[1].equals("console") ? server.console : server.getPlayer(words[1]);
			server.dispatch(sender, words[2], Arrays.copyOfRange(words, 3, words.length));
			return;
		default:
			handlePlayer(server.getPlayer(words[1]), words);
		}
	}

	private void handlePlayer(CraftPlayer player, String[] words) {
		CraftInventoryPlayer inventory = player.getInventory();
		ItemStack held = inventory.getItem(0);
		switch (words[0]) {
		case "hold":
			inventory.setItem(0, item(words, 2));
			break;
		case "give":
			inventory.setItem(inventory.firstEmpty(), item(words, 2));
			break;
		case "wear":
			ItemStack[] armor = inventory.getArmorContents();
			armor[Arrays.asList(armor).indexOf(null)] = item(words, 2);
			inventory.setArmorContents(armor);
			break;
		case "open":
			boolean furnace = words[2].equals("furnace");
			player.openInventory(new CraftInventory(furnace ? "container.furnace" : "container.chest", furnace ? 3 : 27, furnace));
			break;
		case "close":
			player.closeInventory();
			break;
		case "click":
			Inventory top = player.getHandle().activeContainer.inventory;
			int rawSlot = Integer.parseInt(words[2]);
			ItemStack current = rawSlot < top.getSize() ? top.getItem(rawSlot) : inventory.getItem(rawSlot - top.getSize());
			ItemStack cursor = words.length > 4 ? item(words, 4) : null;
			server.callEvent(new InventoryClickEvent(player, top, rawSlot, InventoryAction.valueOf(words[3]), current, cursor));
			break;
		case "interact":
			Block clicked = words.length > 3 ? block(words[3]) : null;
			server.callEvent(new PlayerInteractEvent(player, Action.valueOf(words[2]), player.getItemInHand(), clicked));
			break;
		case "drop":
			PlayerDropItemEvent drop = new PlayerDropItemEvent(player, new CraftItem(held));
			server.callEvent(drop);
			if (!drop.isCancelled()) {
				inventory.setItem(0, null);
			}
			break;
		case "pickup":
			ItemStack picked = item(words, 2);
			PlayerPickupItemEvent pickup = new PlayerPickupItemEvent(player, new CraftItem(picked));
			server.callEvent(pickup);
			if (!pickup.isCancelled()) {
				inventory.setItem(inventory.firstEmpty(), picked);
			}
			break;
		case "place":
			server.callEvent(new BlockPlaceEvent(new CraftBlock(held.getType(), (byte) held.getDurability()), held, player));
			break;
		case "break":
			server.callEvent(new BlockBreakEvent(block(words[2]), player));
			break;
		case "craft":
			server.callEvent(new CraftItemEvent(player, player.getHandle().activeContainer.inventory, item(words, 2)));
			break;
		case "die":
			List<ItemStack> drops = new ArrayList<ItemStack>();
			for (ItemStack stack : inventory.getContents()) {
				if (stack != null) {
					drops.add(stack);
				}
			}
			for (ItemStack stack : inventory.getArmorContents()) {
				if (stack != null) {
					drops.add(stack);
				}
			}
			server.callEvent(new PlayerDeathEvent(player, drops));
			server.out.println("drops: " + drops);
			for (int i = 0; i < inventory.getSize(); i++) {
				inventory.setItem(i, null);
			}
			inventory.setArmorContents(new ItemStack[4]);
			break;
		case "respawn":
			server.callEvent(new PlayerRespawnEvent(player));
			break;
		case "inv":
			server.out.println("hand: " + player.getItemInHand());
			server.out.println("inventory: " + slots(inventory.getContents()));
			server.out.println("armour: " + slots(inventory.getArmorContents()));
			Container open = player.getHandle().activeContainer;
			if (open != player.getHandle().defaultContainer) {
				server.out.println("open: " + open.inventory.getName() + " " + open.getClass().getName() + " " + slots(open.inventory.getContents()));
			}
			break;
		default:
			throw new IllegalArgumentException("unknown console command " + words[0]);
		}
	}

	/**
	 * @return the stacks by slot, leaving out the empty slots
	 */
	private static Map<Integer, ItemStack> slots(ItemStack[] stacks) {
		Map<Integer, ItemStack> slots = new TreeMap<Integer, ItemStack>();
		for (int i = 0; i < stacks.length; i++) {
			if (stacks[i] != null) {
				slots.put(i, stacks[i]);
			}
		}
		return slots;
	}

	/**
	 * Reads MATERIAL or MATERIAL:DATA at words[index], with the amount after it where given.
	 */
	private static ItemStack item(String[] words, int index) {
		String[] parts = words[index].split(":");
		short data = parts.length > 1 ? Short.parseShort(parts[1]) : 0;
		int amount = words.length > index + 1 ? Integer.parseInt(words[index + 1]) : 1;
		return new ItemStack(Material.valueOf(parts[0].toUpperCase()), amount, data);
	}

	private static Block block(String word) {
		ItemStack stack = item(new String[] { word }, 0);
		return new CraftBlock(stack.getType(), (byte) stack.getDurability());
	}
}
