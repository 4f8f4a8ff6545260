/*
 * Drives the np command through console lines typed as players with chosen permissions. It covers
 * the help page, reload, debug, view, protect, protectinv, protectinvitems and an unknown
 * subcommand. The permission names follow the player name on join, so each test gives a player
 * only what the subcommand under test needs.
 */
package niko.protect.listeners;

import niko.protect.HostedPlugin;

import org.junit.Test;

public class CommandListenerTest extends HostedPlugin {

	@Test
	public void helpLinesFollowTheSendersPermissions() throws Exception {
		start();
		// Player a joins with no permissions, so the help page shows only the plain np line.
		String plain = run("join a", "cmd a np");
		has(plain, "/np \u00a77- shows this page.");
		hasNot(plain, "/np reload", "/np view", "/np debug", "/np protect");
		// nipro.reload adds the reload line and nothing else.
		String reloader = run("join b nipro.reload", "cmd b np");
		has(reloader, "/np reload");
		hasNot(reloader, "/np view", "/np protect");
	}

	@Test
	public void reloadReadsEditsOfProtectedYmlAndTheLanguageOnlyWithItsPermission() throws Exception {
		start();
		// Both files are edited after start, so the STONE section and the ru language can only
		// take effect through reload. A player without nipro.reload gets the no-permission
		// caption.
		write("protected.yml", "STONES: {TYPE: ITEM, ITEMS: {S: {TYPE: STONE, DURABILITY: 0}}, OPTIONS: {INTERACT: {PLACE: true}}}");
		write("config.yml", "PluginEnabled: true\nlang: ru\n");
		has(run("join a", "cmd a np reload"), "[a] " + PREFIX + "\u00a7cYou do not have permission to do that.");
		// After b reloads, the stone placement is denied with a caption from the ru file. TNT,
		// which the bundled file forbade, is now allowed, so the edited protected.yml replaced the
		// bundled sections.
		String out = run("join b nipro.reload", "cmd b np reload", "hold b STONE", "place b", "hold b TNT", "place b");
		has(out, "[b] \u00a77niProtect \u043f\u0435\u0440\u0435\u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d.",
				denied("b", "\u0412\u0430\u043c \u043d\u0435\u043b\u044c\u0437\u044f \u0441\u0442\u0430\u0432\u0438\u0442\u044c \u044d\u0442\u043e\u0442 \u0431\u043b\u043e\u043a.", "BlockPlaceEvent"),
				"> place b\n-> BlockPlaceEvent: allowed");
	}

	@Test
	public void debugTogglesClickDetailsForThatSender() throws Exception {
		start();
		// Debug is kept per sender. Once on, each click prints the action, the raw slot and the
		// open container's class: ContainerPlayer here, because a has nothing else open. The
		// second call turns it off again.
		String on = run("join a nipro.debug", "give a DIRT", "cmd a np debug", "click a 0 PICKUP_ALL");
		has(on, "[a] " + PREFIX + "\u00a77Inventory debug enabled.", "[a] Action: PICKUP_ALL", "[a] Raw Slot: 0",
				"[a] Clicked Inventory ClassName: net.minecraft.server.v1_8_R3.ContainerPlayer");
		String off = run("cmd a np debug", "click a 0 PICKUP_ALL");
		has(off, "Inventory debug disabled.");
		hasNot(off, "Action:");
	}

	@Test
	public void viewListsTheProtectedItemsPerPageAndCancelsClicksInIt() throws Exception {
		start();
		// View opens a ContainerChest titled with page 0, which holds the bundled TNT item named
		// by material and durability -1 with its captions as lore. Clicks in it are cancelled.
		// Page 1 is empty, and a page that is not a number opens nothing.
		String out = run("join a nipro.view", "cmd a np view", "inv a", "click a 0 PICKUP_ALL");
		has(out, "open: Protected items [0] net.minecraft.server.v1_8_R3.ContainerChest {0=ItemStack{TNT:0 x 1, name=\u00a74[Material: TNT] [Durability: -1], lore=[\u00a7c\u00a7o\u00a7cYou may not place this block., \u00a77You \u00a7ccannot \u00a77use this item.]}}",
				"-> InventoryClickEvent: cancelled");
		has(run("cmd a np view 1", "inv a"), "open: Protected items [1] net.minecraft.server.v1_8_R3.ContainerChest {}");
		hasNot(run("close a", "cmd a np view one", "inv a"), "open:", "InventoryOpenEvent");
	}

	@Test
	public void protectWritesTheHeldItemUnderTheListThatReloadReadsBack() throws Exception {
		start();
		// The held WOOL:14 is stored under list colours with the key WOOL14, material followed by
		// data, and the output holds an "Adding protected item" line for it.
		String out = run("join a nipro.protect nipro.reload", "hold a WOOL:14", "cmd a np protect colours", "cmd a np reload");
		has(out, "[a] \u00a77New protected item: \u00a7c[Material: WOOL] [Durability: 14] \u00a77added to list \u00a7ccolours",
				"Adding protected item [Material: WOOL] [Durability: 14]");
		has(read("protected.yml"), "colours:\n  ITEMS:\n    WOOL14:\n      TYPE: WOOL\n      DURABILITY: 14\n");
	}

	@Test
	public void protectinvAndProtectinvitemsWriteTheNextOpenedContainer() throws Exception {
		start();
		// Each subcommand arms its player, so the next container that player opens is written
		// under the given list with raw slot 0. protectinvitems also adds the BEDROCK default
		// item. The wait runs due tasks, and afterwards neither inv prints an open line.
		String out = run("join a nipro.protect", "join b nipro.protect", "cmd a np protectinv chests", "cmd b np protectinvitems ovens",
				"open a chest", "open b furnace", "wait 800", "inv a", "inv b");
		has(out, "[a] \u00a77New protected inv: \u00a7cnet.minecraft.server.v1_8_R3.ContainerChest \u00a77added to list \u00a7cchests");
		hasNot(out, "open:");
		has(read("protected.yml"), "chests:\n  TYPE: INVENTORY\n  NAME: net.minecraft.server.v1_8_R3.ContainerChest\n  RAWSLOTS:\n  - 0\n",
				"ovens:\n  TYPE: INVENTORYANDITEMS\n  NAME: net.minecraft.server.v1_8_R3.ContainerFurnace\n  RAWSLOTS:\n  - 0\n",
				"  ITEMS:\n    DEFAULTITEM:\n      TYPE: BEDROCK\n      DURABILITY: -1\n");
	}

	@Test
	public void anUnknownSubcommandAnswersWithTheTypedCommand() throws Exception {
		start();
		// A player without permissions who types protect with no further word gets the
		// unknown-command caption, which names np although nipro was typed.
		has(run("join a", "cmd a nipro protect"), "[a] " + PREFIX + "\u00a7cUnknown command: \u00a77/np protect");
	}
}
