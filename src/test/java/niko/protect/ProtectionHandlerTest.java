/*
 * Checks how protected.yml entries are matched against events: DURABILITY -1 acts as a wildcard
 * for the data value, and only sections of the object's own TYPE are consulted.
 */
package niko.protect;

import org.junit.Test;

public class ProtectionHandlerTest extends HostedPlugin {

	@Test
	public void durabilityMinusOneMatchesAnyDataValueAndAnyOtherOnlyItsOwn() throws Exception {
		start("ANY: {TYPE: ITEM, ITEMS: {T: {TYPE: TNT, DURABILITY: -1}}, OPTIONS: {INTERACT: {PLACE: true}}}",
				"EXACT: {TYPE: ITEM, ITEMS: {W: {TYPE: WOOL, DURABILITY: 14}}, OPTIONS: {INTERACT: {PLACE: true}}}");
		// TNT:3 matches the -1 entry and WOOL:14 matches its exact entry, so both placements are
		// denied. WOOL:1 matches neither and is allowed.
		String out = run("join a", "hold a TNT:3", "place a", "join b", "hold b WOOL:14", "place b", "join c", "hold c WOOL:1", "place c");
		has(out, denied("a", "You may not place this block.", "BlockPlaceEvent"), denied("b", "You may not place this block.", "BlockPlaceEvent"),
				"> place c\n-> BlockPlaceEvent: allowed");
	}

	@Test
	public void everySectionOfTheObjectsTypeMustAllowAndSectionsOfOtherTypesAreNotConsulted() throws Exception {
		start("CHESTS: {TYPE: INVENTORY, NAME: net.minecraft.server.v1_8_R3.ContainerChest, RAWSLOTS: [0], OPTIONS: {INVENTORY: {PICKUP_ALL: true}}}",
				"FREE: {TYPE: ITEM, ITEMS: {S: {TYPE: STONE, DURABILITY: 0}}, OPTIONS: {INTERACT: {LEFT: false}}}",
				"USE: {TYPE: ITEM, ITEMS: {S: {TYPE: STONE, DURABILITY: 0}}, OPTIONS: {INTERACT: {LEFT: true}}}");
		// FREE allows left-clicks with stone and USE denies them, and the denial shows that every
		// ITEM section must allow. The INVENTORY section CHESTS plays no part, and the output
		// holds no "Could not pass" line.
		String out = run("join a", "hold a STONE", "interact a LEFT_CLICK_AIR", "interact a RIGHT_CLICK_AIR");
		has(out, denied("a", "You may not left-click with this.", "PlayerInteractEvent"), "> interact a RIGHT_CLICK_AIR\n-> PlayerInteractEvent: allowed");
		hasNot(out, "Could not pass");
	}
}
