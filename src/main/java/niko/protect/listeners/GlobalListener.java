/*
 * Enforces per-player rules on Bukkit events: clicks, inventory opening, item use, drops, pickups,
 * block place and break, crafting, death drops and join or respawn, plus player-less checks for
 * pistons and burning. Each handler builds a target (an item, a block or a ProtectedInventory) and
 * an action string such as "INTERACT.CONTAIN" or "INVENTORY.<action>", and passes them to can.
 * When can returns false, the handler cancels the event and usually sends a "deny.*" message.
 * Items that fail INTERACT.CONTAIN are also rewritten in place by deleteItem. Containers are
 * identified by getInventoryName, and awaitinventory lets a player's next opened container be
 * registered under a named list.
 */
package niko.protect.listeners;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import niko.protect.Protect;
import niko.protect.api.MessageHelper;
import niko.protect.api.ProtectedInventory;
import niko.protect.api.ProtectedInventoryWithItems;
import niko.protect.api.ProtectedInventoryView;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GlobalListener implements Listener {

	private final Protect p;

	/**
	 * Player names that get click diagnostics printed by onInventoryItemClick; matched by exact
	 * player name.
	 */
	public List<String> debuglist = new ArrayList<String>();

	/**
	 * Maps a player name to a list name; an entry is consumed on that player's next
	 * InventoryOpenEvent and handed to checkInv.
	 */
	public HashMap<String, String> awaitinventory = new HashMap<String, String>();

	public GlobalListener(final Protect instance) {
		this.p = instance;
	}

	/**
	 * One of three handlers on InventoryClickEvent. It locks any inventory whose name contains
	 * ProtectedInventoryView.ChestName, then checks the clicked item and the cursor item
	 * separately against INTERACT.CONTAIN.
	 */
	@EventHandler
	public void onInventoryItemClick(final InventoryClickEvent event) {
		final Inventory i = event.getInventory();
		if (i.getName() == null) {
			return;
		}
		// no changes in this inventory
		if (i.getName().contains(ProtectedInventoryView.ChestName)) {
			event.setCancelled(true);
			return;
		}
		if (event.getCurrentItem() == null) {
			return;
		}
		final Player pl = (Player) event.getWhoClicked();
		// The clicked stack and the cursor are checked independently, so one click can convert
		// both and send two deny.contain messages.
		if ((event.getCurrentItem() != null) && !this.p.ph.can(pl, this.p.pc.convertItemStack(event.getCurrentItem()), "INTERACT.CONTAIN")) {
			this.deleteItem(pl, event.getCurrentItem());
			event.setCancelled(true);
			MessageHelper.sendMessage(this.p.cp("deny.contain"), pl);
		}
		if ((event.getCursor() != null) && !this.p.ph.can(pl, this.p.pc.convertItemStack(event.getCursor()), "INTERACT.CONTAIN")) {
			this.deleteItem(pl, event.getCursor());
			event.setCancelled(true);
			MessageHelper.sendMessage(this.p.cp("deny.contain"), pl);
		}

		// Runs after the checks, even when the click was cancelled, and only for names in
		// debuglist.
		if (this.debuglist.contains(pl.getName())) {
			pl.sendMessage("Action: " + event.getAction());
			pl.sendMessage("Hotbar Button: " + event.getHotbarButton());
			pl.sendMessage("Raw Slot: " + event.getRawSlot());
			pl.sendMessage("Click: " + event.getClick());
			pl.sendMessage("Clicked Inventory ClassName: " + GlobalListener.getInventoryName(pl));
			pl.sendMessage("Current Item: " + event.getCurrentItem());
			pl.sendMessage("Result: " + event.getResult());
			pl.sendMessage("Slot Type: " + event.getSlotType());
		}
	}

	/**
	 * The target is the open container's class name plus the raw slot, and the action is
	 * "INVENTORY." plus the InventoryAction enum name. For example, a PICKUP_ALL click in raw slot
	 * 3 checks "INVENTORY.PICKUP_ALL" on that class name and slot 3.
	 */
	@EventHandler
	public void onProtectedClick(final InventoryClickEvent event) {
		final Player pl = (Player) event.getWhoClicked();
		if (GlobalListener.getInventoryName(pl) == null) {
			return;
		}
		if (!this.p.ph.can(pl, new ProtectedInventory(GlobalListener.getInventoryName(pl), event.getRawSlot()), "INVENTORY." + event.getAction().name())) {
			event.setCancelled(true);
			MessageHelper.sendMessage(this.p.cp("deny.inventory"), pl);
		}
	}

	/**
	 * Like onProtectedClick, but the target also carries the converted item. The cursor and the
	 * current item are each checked, so the click is cancelled if either side is denied.
	 */
	@EventHandler
	public void onProtectedClickWithItem(final InventoryClickEvent event) {
		final Player pl = (Player) event.getWhoClicked();
		if (GlobalListener.getInventoryName(pl) == null) {
			return;
		}
		if (event.getCursor() != null) {
			if (!this.p.ph.can(pl, new ProtectedInventoryWithItems(GlobalListener.getInventoryName(pl), event.getRawSlot(), this.p.pc.convertItemStack(event.getCursor())), "INVENTORY."
					+ event.getAction().name())) {
				event.setCancelled(true);
				MessageHelper.sendMessage(this.p.cp("deny.inventory"), pl);
			}
		}
		if (event.getCurrentItem() != null) {
			if (!this.p.ph.can(pl, new ProtectedInventoryWithItems(GlobalListener.getInventoryName(pl), event.getRawSlot(), this.p.pc.convertItemStack(event.getCurrentItem())), "INVENTORY."
					+ event.getAction().name())) {
				event.setCancelled(true);
				MessageHelper.sendMessage(this.p.cp("deny.inventory"), pl);
			}
		}
	}

	void deleteItem(final Player pl, final ItemStack i) {
		// The meta is taken from convertToDeletedItem before the type changes and is applied
		// afterwards, so the stack ends up as one cobblestone carrying that meta. The ItemStack
		// object passed in is the one that is changed.
		final ItemMeta toset = this.p.pc.convertToDeletedItem(pl, i).getItemMeta();
		i.setType(Material.COBBLESTONE);
		i.setAmount(1);
		i.setItemMeta(toset);
	}

	/**
	 * Runs after an awaited open and registers the open container's class name under list. A list
	 * containing ".items" uses addInvWithItems with every ".items" removed, so "vip.items" becomes
	 * "vip"; any other list uses addInv.
	 */
	private class checkInv implements Runnable {
		private Player player;
		private String list;

		public checkInv(final Player pl, final String list) {
			this.player = pl;
			this.list = list;
		}

		@Override
		public void run() {
			// Exceptions are printed instead of thrown out of the scheduled task.
			try {
				if (GlobalListener.getInventoryName(this.player) == null) {
					return;
				}
				if (this.list.contains(".items")) {
					this.list = this.list.replace(".items", "");
					GlobalListener.this.p.ph.addInvWithItems(new ProtectedInventory(GlobalListener.getInventoryName(this.player)), this.list);
				} else {
					GlobalListener.this.p.ph.addInv(new ProtectedInventory(GlobalListener.getInventoryName(this.player)), this.list);
				}
				this.player.sendMessage(GlobalListener.this.p.f("&7New protected inv: &c" + GlobalListener.getInventoryName(this.player) + " &7added to list &c" + this.list));
				this.player.closeInventory();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs shortly after every open that was not awaited: it checks INVENTORY.OPEN on the
	 * container's class name and closes the inventory when that is denied.
	 */
	private class checkInvClose implements Runnable {
		private Player player;

		public checkInvClose(final Player pl) {
			this.player = pl;
		}

		@Override
		public void run() {
			try {
				if (GlobalListener.getInventoryName(this.player) == null) {
					return;
				}
				if (!GlobalListener.this.p.ph.can(this.player, new ProtectedInventory(GlobalListener.getInventoryName(this.player)), "INVENTORY.OPEN")) {
					MessageHelper.sendMessage(GlobalListener.this.p.cp("deny.open"), this.player);
					this.player.closeInventory();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	@EventHandler
	public void onInventoryOpen(final InventoryOpenEvent event) {

		final String pl = event.getPlayer().getName();
		// The entry is removed before scheduling, so one request registers only one container.
		if (this.awaitinventory.containsKey(event.getPlayer().getName())) {
			final String list = this.awaitinventory.get(pl);
			this.awaitinventory.remove(pl);
			// The 10 tick (500 ms) delay gives the client time to open the container so
			// getInventoryName sees it rather than the player's own inventory. The task runs on
			// the server thread.
			this.p.getServer().getScheduler().scheduleSyncDelayedTask(this.p, new checkInv((Player) event.getPlayer(), list), 10);
		} else {
			// Checked after 2 ticks (100 ms) for the same reason; a player without INVENTORY.OPEN
			// on that container type has it closed again.
			this.p.getServer().getScheduler().scheduleSyncDelayedTask(this.p, new checkInvClose((Player) event.getPlayer()), 2);
		}
	}

	/**
	 * Order matters here: the INTERACT.CONTAIN check comes first and returns after converting the
	 * item, so the action check from convertAction runs only for items the player may hold.
	 */
	@EventHandler
	public void onPlayerInteract(final PlayerInteractEvent event) {
		if ((event.getItem() == null) || event.getItem().getType().equals(Material.AIR)) {
			return;
		}
		if (!this.p.ph.can(event.getPlayer(), this.p.pc.convertItemStack(event.getItem()), "INTERACT.CONTAIN")) {
			event.setCancelled(true);
			this.deleteItem(event.getPlayer(), event.getItem());
			MessageHelper.sendMessage(this.p.cp("deny.contain"), event.getPlayer());
			return;
		}
		if (!this.p.ph.can(event.getPlayer(), this.p.pc.convertItemStack(event.getItem()), this.p.pc.convertAction(event.getAction()))) {
			event.setCancelled(true);
			// Only a left or a right click is denied, so any use but "INTERACT.LEFT" is a right click.
			if (this.p.pc.convertAction(event.getAction()).equals("INTERACT.LEFT")) {
				MessageHelper.sendMessage(this.p.cp("deny.leftitem"), event.getPlayer());
			} else {
				MessageHelper.sendMessage(this.p.cp("deny.rightitem"), event.getPlayer());
			}
		}

	}

	/**
	 * Also handles PlayerInteractEvent, separately from onPlayerInteract. It checks the clicked
	 * block instead of the held item and returns when no block was clicked, such as for clicks in
	 * the air. It reuses the deny.leftitem and deny.rightitem messages.
	 */
	@EventHandler
	public void onPlayerClick(final PlayerInteractEvent event) {
		if (event.getClickedBlock() == null) {
			return;
		}
		if (!this.p.ph.can(event.getPlayer(), this.p.pc.convertBlock(event.getClickedBlock()), this.p.pc.convertAction(event.getAction()))) {
			event.setCancelled(true);
			if (this.p.pc.convertAction(event.getAction()).equals("INTERACT.LEFT")) {
				MessageHelper.sendMessage(this.p.cp("deny.leftitem"), event.getPlayer());
			} else {
				MessageHelper.sendMessage(this.p.cp("deny.rightitem"), event.getPlayer());
			}
		}
	}

	/**
	 * CONTAIN is checked first: a denied stack is converted and the drop cancelled, and only
	 * allowed stacks go on to the INTERACT.DROP check.
	 */
	@EventHandler
	public void onPlayerItemDrop(final PlayerDropItemEvent event) {
		if ((event.getItemDrop() == null) || event.getItemDrop().getType().equals(Material.AIR)) {
			return;
		}
		if (!this.p.ph.can(event.getPlayer(), this.p.pc.convertItemStack(event.getItemDrop().getItemStack()), "INTERACT.CONTAIN")) {
			event.setCancelled(true);
			this.deleteItem(event.getPlayer(), event.getItemDrop().getItemStack());
			MessageHelper.sendMessage(this.p.cp("deny.contain"), event.getPlayer());
			return;
		}
		if (!this.p.ph.can(event.getPlayer(), this.p.pc.convertItemStack(event.getItemDrop().getItemStack()), "INTERACT.DROP")) {
			event.setCancelled(true);
			MessageHelper.sendMessage(this.p.cp("deny.drop"), event.getPlayer());
		}
	}

	/**
	 * Only INTERACT.PICK is checked; a denied pickup is cancelled and the item is not converted.
	 */
	@EventHandler
	public void onPlayerItemPick(final PlayerPickupItemEvent event) {
		if ((event.getItem() == null) || event.getItem().getType().equals(Material.AIR)) {
			return;
		}
		if (!this.p.ph.can(event.getPlayer(), this.p.pc.convertItemStack(event.getItem().getItemStack()), "INTERACT.PICK")) {
			event.setCancelled(true);
			MessageHelper.sendMessage(this.p.cp("deny.pick"), event.getPlayer());
		}
	}

	/**
	 * Same two-step order as drops: a held item that fails CONTAIN is converted, and otherwise
	 * INTERACT.PLACE decides.
	 */
	@EventHandler
	public void onPlayerBlockPlace(final BlockPlaceEvent event) {
		if (event.getPlayer() == null) {
			return;
		}
		if ((event.getItemInHand() == null) || event.getItemInHand().getType().equals(Material.AIR)) {
			return;
		}
		if (!this.p.ph.can(event.getPlayer(), this.p.pc.convertItemStack(event.getItemInHand()), "INTERACT.CONTAIN")) {
			event.setCancelled(true);
			this.deleteItem(event.getPlayer(), event.getItemInHand());
			MessageHelper.sendMessage(this.p.cp("deny.contain"), event.getPlayer());
			return;
		}
		if (!this.p.ph.can(event.getPlayer(), this.p.pc.convertItemStack(event.getItemInHand()), "INTERACT.PLACE")) {
			event.setCancelled(true);
			MessageHelper.sendMessage(this.p.cp("deny.place"), event.getPlayer());
		}
	}

	/**
	 * Checks the broken block itself, not the tool, against INTERACT.BREAK.
	 */
	@EventHandler
	public void onPlayerBlockBreak(final BlockBreakEvent event) {
		if (event.getPlayer() == null) {
			return;
		}
		if ((event.getBlock() == null) || event.getBlock().getType().equals(Material.AIR)) {
			return;
		}
		if (!this.p.ph.can(event.getPlayer(), this.p.pc.convertBlock(event.getBlock()), "INTERACT.BREAK")) {
			event.setCancelled(true);
			MessageHelper.sendMessage(this.p.cp("deny.break"), event.getPlayer());
		}
	}

	/**
	 * The target is the crafting result in the clicked slot; a denied craft is cancelled without
	 * converting anything.
	 */
	@EventHandler
	public void onPlayerCraftItem(final CraftItemEvent event) {
		final Player pl = (Player) event.getWhoClicked();
		if (pl == null) {
			return;
		}
		if (event.getCurrentItem() == null) {
			return;
		}
		if (!this.p.ph.can(pl, this.p.pc.convertItemStack(event.getCurrentItem()), "INTERACT.CRAFT")) {
			event.setCancelled(true);
			MessageHelper.sendMessage(this.p.cp("deny.craft"), pl);
		}
	}

	/**
	 * No player is involved, so can is called with only the block. Each moved block is checked,
	 * and any single denied block cancels the whole push.
	 */
	@EventHandler
	public void onPistonPush(final BlockPistonExtendEvent event) {
		if ((event.getBlocks() == null) || event.getBlock().getType().equals(Material.AIR)) {
			return;
		}
		for (final Block b : event.getBlocks()) {
			if (!this.p.ph.can(this.p.pc.convertBlock(b), "INTERACT.PUSH")) {
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Only the block at the retract location is checked against INTERACT.PULL.
	 */
	@EventHandler
	public void onPistonPull(final BlockPistonRetractEvent event) {
		if ((event.getRetractLocation().getBlock() == null) || event.getRetractLocation().getBlock().getType().equals(Material.AIR)) {
			return;
		}
		if (!this.p.ph.can(this.p.pc.convertBlock(event.getRetractLocation().getBlock()), "INTERACT.PULL")) {
			event.setCancelled(true);
		}

	}

	/**
	 * No player is involved; a denied block is kept from burning by cancelling the event.
	 */
	@EventHandler
	public void onBlockBurn(final BlockBurnEvent event) {
		if ((event.getBlock() == null) || event.getBlock().getType().equals(Material.AIR)) {
			return;
		}
		if (!this.p.ph.can(this.p.pc.convertBlock(event.getBlock()), "INTERACT.BURN")) {
			event.setCancelled(true);
		}
	}

	/**
	 * Denied drops are set to AIR instead of cobblestone, with one deny.contain message per stack.
	 */
	@EventHandler
	public void onPlayerDeath(final PlayerDeathEvent event) {
		final Player pl = event.getEntity();
		for (final ItemStack i : event.getDrops()) {
			if ((i != null) && !this.p.ph.can(pl, this.p.pc.convertItemStack(i), "INTERACT.CONTAIN")) {
				i.setType(Material.AIR);
				MessageHelper.sendMessage(this.p.cp("deny.contain"), pl);
			}
		}
	}

	/**
	 * Respawn uses the strict check, which converts denied items.
	 */
	@EventHandler
	public void onPlayerRespawn(final PlayerRespawnEvent event) {
		checkInventory(event.getPlayer());
	}

	/**
	 * Join uses the soft check, which only drops denied armor.
	 */
	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerJoin(final PlayerJoinEvent event) {
		checkInventorySoft(event.getPlayer());
	}

	/**
	 * Scans the main contents, then the armor. Each denied stack is converted by deleteItem and
	 * sends its own message.
	 */
	void checkInventory(final Player pl) {
		for (final ItemStack i : pl.getInventory().getContents()) {
			if ((i != null) && !this.p.ph.can(pl, this.p.pc.convertItemStack(i), "INTERACT.CONTAIN")) {
				deleteItem(pl, i);
				MessageHelper.sendMessage(this.p.cp("deny.contain"), pl);
			}
		}
		for (final ItemStack i : pl.getInventory().getArmorContents()) {
			if ((i != null) && !this.p.ph.can(pl, this.p.pc.convertItemStack(i), "INTERACT.CONTAIN")) {
				deleteItem(pl, i);
				MessageHelper.sendMessage(this.p.cp("deny.contain"), pl);
			}
		}
	}

	/**
	 * Only armor is checked. A denied piece is dropped as a clone at the player's location, and
	 * its slot is cleared through index j before the whole array is written back.
	 */
	void checkInventorySoft(final Player pl) {
		// j counts every slot, including null ones, so it stays aligned with the array. For
		// example, with [boots, null, chestplate, helmet] and the chestplate denied, is[2] is
		// cleared.
		int j = 0;
		final ItemStack[] is = pl.getInventory().getArmorContents();
		for (final ItemStack i : is) {
			if ((i != null) && !this.p.ph.can(pl, this.p.pc.convertItemStack(i), "INTERACT.CONTAIN")) {
				pl.getLocation().getWorld().dropItem(pl.getLocation(), i.clone());
				is[j] = null;
				pl.getInventory().setArmorContents(is);
				MessageHelper.sendMessage(this.p.cp("deny.contain"), pl);
			}
			j++;
		}
	}

	/*
	 * Reads the class name of the player's open server-side container via reflection.
	 */
	public static String getInventoryName(final Player pl) {
		try {
			// CraftPlayer is found in the package built from Protect.BukkitV, so that value has to
			// match the running server's package name.
			final Object craftPlayer = Class.forName("org.bukkit.craftbukkit." + Protect.BukkitV + ".entity.CraftPlayer").cast(pl);
			final Method m = craftPlayer.getClass().getMethod("getHandle");
			final Object handle = m.invoke(craftPlayer);
			// The class name of activeContainer is the key that ProtectedInventory entries use,
			// both when they are added and when they are checked.
			final Field container = handle.getClass().getField("activeContainer");
			return container.get(handle).getClass().getName();
		} catch (final Exception e) {
			Bukkit.getLogger().warning("Shit. I got errors.\n");
			e.printStackTrace();
		}
		// Returned after any reflection failure; the click handlers and scheduled tasks return
		// early on null.
		return null;
	}
}
