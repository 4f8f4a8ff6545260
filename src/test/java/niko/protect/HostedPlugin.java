package niko.protect;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bukkit.craftbukkit.v1_8_R3.Console;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Packs target/classes into plugins/niProtect.jar of a fresh server folder, starts the stand-in
 * server on it and types console lines, as a server owner would.
 */
public abstract class HostedPlugin {
	protected static final String PREFIX = "\u00a78[\u00a7cniProtect\u00a78] \u00a7r";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private int seen;
	private CraftServer server;

	/** Writes a file of the data folder, plugins/niProtect. */
	protected void write(String name, String text) throws IOException {
		Path path = dataFile(name);
		Files.createDirectories(path.getParent());
		Files.write(path, text.getBytes(StandardCharsets.UTF_8));
	}

	protected String read(String name) throws IOException {
		return new String(Files.readAllBytes(dataFile(name)), StandardCharsets.UTF_8);
	}

	protected Path dataFile(String name) {
		return folder.getRoot().toPath().resolve("plugins/niProtect/" + name);
	}

	/** Starts the server with protected.yml holding these lines, or with the bundled one where none are given. */
	protected String start(String... protectedYml) throws IOException {
		if (protectedYml.length > 0) {
			write("protected.yml", String.join("\n", protectedYml));
		}
		Path classes = Paths.get("target/classes");
		File jar = new File(folder.getRoot(), "plugins/niProtect.jar");
		jar.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar)); Stream<Path> files = Files.walk(classes)) {
			for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
				zip.putNextEntry(new ZipEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
				zip.write(Files.readAllBytes(file));
			}
		}
		server = new CraftServer(folder.getRoot(), new PrintStream(output, true, "UTF-8"));
		server.start();
		return run();
	}

	/** Types the lines and gives what the server printed since the last call. */
	protected String run(String... lines) throws IOException {
		new Console(server).run(new BufferedReader(new StringReader(String.join("\n", lines))));
		String all = new String(output.toByteArray(), StandardCharsets.UTF_8);
		String out = all.substring(seen);
		seen = all.length();
		return out;
	}

	/** The player's message with the prefix and red text, and the outcome of the event that followed. */
	protected static String denied(String player, String caption, String event) {
		return "[" + player + "] " + PREFIX + "\u00a7c" + caption + "\n-> " + event + ": cancelled";
	}

	protected static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue("missing <" + part + "> in:\n" + out, out.contains(part));
		}
	}

	protected static void hasNot(String out, String... parts) {
		for (String part : parts) {
			assertTrue("unexpected <" + part + "> in:\n" + out, !out.contains(part));
		}
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}
}
