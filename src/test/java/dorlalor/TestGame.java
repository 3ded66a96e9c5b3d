package dorlalor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import dorlalor.network.DorlalorModVariables;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;

// The one game of the test run (a JVM hosts one game), started in a clean game directory.
public final class TestGame {
	private static Main game;

	/**
	 * Starts the game on first use, with no file written.
	 */
	public static synchronized Main get() throws Exception {
		if (game == null)
			start(null, null);
		return game;
	}

	// Starts the game in a clean game directory where a server owner has first written the file (none when null).
	// Each test class runs in a JVM of its own (pom.xml), so a test class may start its game so before any other use.
	public static synchronized Main start(String file, String text) throws Exception {
		// Runs before the file is written, so nothing from an earlier run reaches the new game.
		for (String dir : List.of("config", "world"))
			deleteTree(Path.of(dir));
		if (file != null) {
			Files.createDirectories(Path.of(file).getParent());
			Files.writeString(Path.of(file), text);
		}
		game = Main.start();
		return game;
	}

	// Runs the lines in order and returns everything they printed.
	public static List<String> run(String... lines) throws Exception {
		Main g = get();
		// Output keeps the order of the lines, and each line's own order.
		return Stream.of(lines).flatMap(l -> g.run(l).stream()).toList();
	}

	public static ServerPlayer player(String name) throws Exception {
		// Null for a name that has not joined.
		return get().server().getPlayerList().getPlayerByName(name);
	}

	public static double balance(String name) throws Exception {
		return player(name).getData(DorlalorModVariables.PLAYER_VARIABLES).bal;
	}

	private static void deleteTree(Path root) throws IOException {
		if (Files.exists(root))
			try (Stream<Path> files = Files.walk(root)) {
				// Reverse order deletes the entries of a directory before the directory itself.
				for (Path p : files.sorted(Comparator.reverseOrder()).toList())
					Files.delete(p);
			}
	}
}
