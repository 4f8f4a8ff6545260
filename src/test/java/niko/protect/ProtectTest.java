/*
 * Starts the packed plug-in on fresh server folders and checks what enabling does: which files it
 * writes, which console commands it answers, the PluginEnabled switch, repair of incomplete
 * protected.yml sections and where captions come from. Each test writes its files before start,
 * because start is what enables the plug-in and reads them.
 */
package niko.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

public class ProtectTest extends HostedPlugin {

	@Test
	public void enablingOnAnEmptyDataFolderWritesItsFilesRegistersTheCommandsAndEnforcesTheBundledFile() throws Exception {
		has(start(), "Loaded version 1.0");
		for (String name : new String[] { "config.yml", "lang/en.yml", "protected.yml" }) {
			assertTrue(name, Files.exists(dataFile(name)));
		}
		// Three names, np, niprotect and nipro, are typed. Splitting on the list header gives one
		// part more than its occurrences, so 4 parts make 3, one list per name. The bundled
		// protected.yml forbids placing TNT.
		String out = run("cmd console np", "cmd console niprotect", "cmd console nipro", "join a", "hold a TNT", "place a");
		assertEquals(3, out.split("Command list:").length - 1);
		has(out, denied("a", "You may not place this block.", "BlockPlaceEvent"));
	}

	@Test
	public void pluginEnabledFalseDisablesThePlugin() throws Exception {
		// With PluginEnabled false the command refuses np with "Cannot execute command", and the
		// TNT placement goes through uncancelled.
		write("config.yml", "PluginEnabled: false\n");
		has(start(), "Plugin disabled.");
		String out = run("cmd console np", "join a", "hold a TNT", "place a");
		has(out, "Cannot execute command", "-> BlockPlaceEvent: allowed");
	}

	@Test
	public void sectionsThatLackTypeItemsNameOrOptionsAreRepairedAndWrittenBack() throws Exception {
		// The three sections lack different keys: BROKEN has none, INV has only TYPE and GUARD
		// lacks ITEMS. The saved file shows each missing key filled in: a BEDROCK default item
		// with durability -1, a name and raw slot 0, options set false. Keys that were given, such
		// as NAME x, stay as written.
		start("BROKEN: {}", "INV: {TYPE: INVENTORY}", "GUARD: {TYPE: INVENTORYANDITEMS, NAME: x}");
		String yml = read("protected.yml");
		has(yml, "BROKEN:\n  TYPE: ITEM\n  ITEMS:\n    DEFAULTITEM:\n      TYPE: BEDROCK\n      DURABILITY: -1\n  OPTIONS:\n    INTERACT:\n      LEFT: false",
				"INV:\n  TYPE: INVENTORY\n  NAME: net.minecraft.inventory.simplename\n  RAWSLOTS:\n  - 0\n", "      OPEN: false",
				"GUARD:\n  TYPE: INVENTORYANDITEMS\n  NAME: x\n  ITEMS:\n    DEFAULTITEM:\n      TYPE: BEDROCK\n");
	}

	@Test
	public void captionsComeFromTheLanguageFileWithColoursThePrefixAndTheJarCopyForMissingKeys() throws Exception {
		// Only the prefix is overridden, and its &9 becomes a colour code. The unknown-command
		// caption still appears, taken from the copy in the jar.
		write("lang/en.yml", "prefix: '&9[np] '\n");
		start();
		has(run("cmd console np foo"), "[CONSOLE] \u00a79[np] \u00a7cUnknown command: \u00a77/np foo");
	}

	@Test
	public void aCaptionThatNoFileHoldsGivesTheRedPlaceholder() throws Exception {
		// The de file has no reload caption, so the red placeholder is sent. The %cmd in its
		// unknown-command caption is replaced by the typed command.
		write("config.yml", "PluginEnabled: true\nlang: de\n");
		write("lang/de.yml", "prefix: '[de] '\nerrunknown: 'unbekannt %cmd'\n");
		start();
		String out = run("cmd console np foo", "cmd console np reload");
		has(out, "[CONSOLE] [de] unbekannt /np foo", "[CONSOLE] \u00a7c[No language caption found]");
	}
}
