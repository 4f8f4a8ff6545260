/*
 * Feeds player, block and inventory events through the console and checks which ones the plug-in
 * cancels under the INTERACT and INVENTORY options of protected.yml. It also checks what happens
 * to a banned item and which permissions let a player past a section.
 */
package niko.protect.listeners;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import niko.protect.HostedPlugin;

import org.junit.Test;

public class GlobalListenerTest extends HostedPlugin {
	/**
	 * Sets ten INTERACT options true for stone of data 0 and leaves out CONTAIN, so each of those
	 * uses of such a stone is denied while merely holding one is not.
	 */
	private static final String USE = "USE: {TYPE: ITEM, ITEMS: {S: {TYPE: STONE, DURABILITY: 0}}, OPTIONS: {INTERACT: "
			+ "{LEFT: true, RIGHT: true, DROP: true, PICK: true, PLACE: true, BREAK: true, CRAFT: true, PUSH: true, PULL: true, BURN: true}}}";

	@Test
	public void aBannedItemBecomesTheLoggedCobblestoneWhereverItTurnsUp() throws Exception {
		// CONTAIN bans TNT and iron helmets of any data. Players a to g each meet a banned item in
		// a different way: click, right-click, drop, placement, respawn, death, and rejoining
		// while wearing a helmet.
		start("BANNED: {TYPE: ITEM, ITEMS: {T: {TYPE: TNT, DURABILITY: -1}, H: {TYPE: IRON_HELMET, DURABILITY: -1}}, OPTIONS: {INTERACT: {CONTAIN: true}}}");
		String out = run("join a", "hold a TNT 5", "click a 0 PICKUP_ALL", "inv a",
				"join b", "hold b TNT", "interact b RIGHT_CLICK_AIR",
				"join c", "hold c TNT", "drop c", "inv c",
				"join d", "hold d TNT", "place d",
				"join e", "give e DIRT", "give e TNT", "respawn e", "inv e",
				"join f", "give f TNT", "die f",
				"join g", "wear g IRON_HELMET", "join g", "inv g");
		// Denied uses get the contain caption. The stack becomes one cobblestone named Deleted
		// item, both in hand and in its slot beside the kept DIRT. The death drops show AIR in
		// place of TNT, and the helmet is dropped at 0,64,0.
		String contain = "You may not have this item.";
		has(out, denied("a", contain, "InventoryClickEvent"), denied("b", contain, "PlayerInteractEvent"),
				denied("c", contain, "PlayerDropItemEvent"), denied("d", contain, "BlockPlaceEvent"),
				"hand: ItemStack{COBBLESTONE:0 x 1, name=\u00a7cDeleted item, lore=[\u00a77This item was banned and has been removed.",
				"inventory: {0=ItemStack{DIRT:0 x 1}, 1=ItemStack{COBBLESTONE:0 x 1, name=\u00a7cDeleted item",
				"drops: [ItemStack{AIR:0 x 1}]", "dropped ItemStack{IRON_HELMET:0 x 1} at 0,64,0");
		// Earlier inv lines of other players also print empty armour, so the search starts at g's
		// inv to see that the rejoin took the helmet off.
		has(out.substring(out.indexOf("> inv g")), "armour: {}");
		// find takes the first code, which is a's, as amount 5 confirms. The log entry must hold
		// that code with the type, amount, data and player of the stack.
		Matcher hash = Pattern.compile("Show this code to staff: \u00a7c([0-9a-f]+)\\]").matcher(out);
		assertTrue(out, hash.find());
		has(read("ProtectedItems.log"), " NPT: " + hash.group(1) + "\n Type: TNT\n Amount: 5\n Data: 0\n Player: a");
	}

	@Test
	public void deniedUsesOfAnItemOrBlockAreCancelledWithTheirCaptions() throws Exception {
		start(USE);
		// Each player tests one option after a fresh join. c right-clicks a stone block with an
		// empty hand, so the clicked block is checked too. PHYSICAL passes with stone held or as
		// the clicked block. d keeps the stone after the cancelled drop, and e gains nothing from
		// the cancelled pickup.
		String out = run("join a", "hold a STONE", "interact a LEFT_CLICK_AIR", "join b", "hold b STONE", "interact b RIGHT_CLICK_AIR",
				"join c", "interact c RIGHT_CLICK_BLOCK STONE", "join d", "hold d STONE", "drop d", "join e", "pickup e STONE",
				"join f", "hold f STONE", "place f", "join g", "break g STONE", "join h", "craft h STONE", "inv d", "inv e",
				"join i", "hold i STONE", "interact i PHYSICAL", "join j", "interact j PHYSICAL STONE");
		has(out, denied("a", "You may not left-click with this.", "PlayerInteractEvent"),
				denied("b", "You may not right-click with this.", "PlayerInteractEvent"),
				denied("c", "You may not right-click with this.", "PlayerInteractEvent"),
				denied("d", "You may not drop this item.", "PlayerDropItemEvent"),
				denied("e", "You may not pick up this item.", "PlayerPickupItemEvent"),
				denied("f", "You may not place this block.", "BlockPlaceEvent"),
				denied("g", "You may not break this block.", "BlockBreakEvent"),
				denied("h", "You may not craft this item.", "CraftItemEvent"),
				"> inv d\nhand: ItemStack{STONE:0 x 1}", "> inv e\nhand: ItemStack{AIR:0 x 0}",
				"> interact i PHYSICAL\n-> PlayerInteractEvent: allowed", "> interact j PHYSICAL STONE\n-> PlayerInteractEvent: allowed");
	}

	@Test
	public void deniedPistonsAndBurningAreCancelledWithNoPlayer() throws Exception {
		start(USE);
		// These events carry no player, so only the blocks decide. A push moving DIRT and STONE is
		// cancelled while DIRT alone passes, a pulled stone is cancelled, and burning stone is
		// cancelled while burning dirt passes.
		String out = run("push DIRT STONE", "pull STONE", "burn STONE", "push DIRT", "burn DIRT");
		has(out, "> push DIRT STONE\n-> BlockPistonExtendEvent: cancelled", "> pull STONE\n-> BlockPistonRetractEvent: cancelled",
				"> burn STONE\n-> BlockBurnEvent: cancelled", "> push DIRT\n-> BlockPistonExtendEvent: allowed", "> burn DIRT\n-> BlockBurnEvent: allowed");
	}

	@Test
	public void anInventorySectionCancelsDeniedActionsOnItsRawSlotsAndClosesWhatMayNotOpen() throws Exception {
		// Raw slot 5 lies outside CHESTS' slots 0 and 1, and PLACE_ALL is not denied, so both of
		// those clicks pass. b's furnace is refused with a caption, and after the wait inv no
		// longer lists it open.
		start("CHESTS: {TYPE: INVENTORY, NAME: net.minecraft.server.v1_8_R3.ContainerChest, RAWSLOTS: [0, 1], OPTIONS: {INVENTORY: {PICKUP_ALL: true}}}",
				"OVENS: {TYPE: INVENTORY, NAME: net.minecraft.server.v1_8_R3.ContainerFurnace, RAWSLOTS: [0], OPTIONS: {INVENTORY: {OPEN: true}}}");
		String out = run("join a", "open a chest", "click a 1 PICKUP_ALL", "click a 5 PICKUP_ALL", "click a 0 PLACE_ALL",
				"join b", "open b furnace", "wait 400", "inv b");
		has(out, denied("a", "You may not do that in this inventory.", "InventoryClickEvent"),
				"> click a 5 PICKUP_ALL\n-> InventoryClickEvent: allowed", "> click a 0 PLACE_ALL\n-> InventoryClickEvent: allowed",
				"[b] " + PREFIX + "\u00a7cYou may not open this inventory.");
		hasNot(out, "open: container.furnace");
	}

	@Test
	public void anInventoryAndItemsSectionCancelsOnlyWhenItemSlotAndActionAllMatch() throws Exception {
		// All three must match: DIAMOND of any data, raw slot 0 and PICKUP_ALL. Chest slot 0 is
		// empty, so the diamond is given as the cursor item. Changing only the slot, the item or
		// the action lets the click through.
		start("GUARD: {TYPE: INVENTORYANDITEMS, NAME: net.minecraft.server.v1_8_R3.ContainerChest, RAWSLOTS: [0], "
				+ "ITEMS: {D: {TYPE: DIAMOND, DURABILITY: -1}}, OPTIONS: {INVENTORY: {PICKUP_ALL: true}}}");
		String out = run("join a", "open a chest", "click a 0 PICKUP_ALL DIAMOND:2", "click a 5 PICKUP_ALL DIAMOND", "click a 0 PICKUP_ALL DIRT",
				"click a 0 PLACE_ALL DIAMOND");
		has(out, denied("a", "You may not do that in this inventory.", "InventoryClickEvent"),
				"> click a 5 PICKUP_ALL DIAMOND\n-> InventoryClickEvent: allowed", "> click a 0 PICKUP_ALL DIRT\n-> InventoryClickEvent: allowed",
				"> click a 0 PLACE_ALL DIAMOND\n-> InventoryClickEvent: allowed");
	}

	@Test
	public void theWildcardTheListAndTheItemsOwnPermissionBypass() throws Exception {
		start(USE);
		// nipro.*, nipro.list.USE and the item's own nipro.STONE:0 each let a player place stone.
		// nipro.STONE:1 names another data value and grants nothing.
		String out = run("join a nipro.*", "join b nipro.list.USE", "join c nipro.STONE:0", "join d nipro.STONE:1",
				"hold a STONE", "place a", "hold b STONE", "place b", "hold c STONE", "place c", "hold d STONE", "place d");
		has(out, "> place a\n-> BlockPlaceEvent: allowed", "> place b\n-> BlockPlaceEvent: allowed", "> place c\n-> BlockPlaceEvent: allowed",
				denied("d", "You may not place this block.", "BlockPlaceEvent"));
	}
}
