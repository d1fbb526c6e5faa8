// The stand-in host's console (not a NeoForge class): starts a StandInHost (the mod loaded as NeoForge
// would, a fresh world, the player "Dev"), then reads lines until the input ends. A line starting with
// '/' is typed in the chat; the others are host actions. Every line the action causes is printed.
package net.neoforged.fml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class StandInConsole {
	private static final String HELP = "Actions: /<command>, give <item id> [count], hold <item id>, inv, gamemode creative|survival, op <level>, "
			+ "tp x y z, look x y z, place x y z, use x y z, break x y z, interact <n>, tick [n], die, relog, screen, "
			+ "click <button text start>, hud, tab, block x y z, blocks x1 y1 z1 x2 y2 z2, chest x y z, entities";

	public static void main(String[] args) throws IOException {
		StandInHost host = new StandInHost();
		StandInHost.loadReport().forEach(System.out::println);
		print(host.flush());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			try {
				print(run(host, line));
			} catch (IllegalArgumentException e) {
				System.out.println("Error: " + e.getMessage());
			} catch (RuntimeException e) {
				// A failure inside the game or the mod: the exception and where it was thrown.
				System.out.println("Error: " + e);
				StackTraceElement[] trace = e.getStackTrace();
				for (int i = 0; i < Math.min(5, trace.length); i++)
					System.out.println("    at " + trace[i]);
			}
		}
	}

	private static void print(List<String> lines) {
		lines.forEach(System.out::println);
	}

	static List<String> run(StandInHost host, String line) {
		if (line.startsWith("/"))
			return host.command(line);
		String[] words = line.split("\\s+");
		String[] a = java.util.Arrays.copyOfRange(words, 1, words.length);
		return switch (words[0]) {
			case "give" -> host.give(arg(a, 0), a.length > 1 ? num(a, 1) : 1);
			case "hold" -> host.hold(arg(a, 0));
			case "inv" -> host.inv();
			case "gamemode" -> host.gamemode(arg(a, 0));
			case "op" -> host.op(num(a, 0));
			case "tp" -> isInts(a) ? host.tp(num(a, 0), num(a, 1), num(a, 2)) : host.tp(dec(a, 0), dec(a, 1), dec(a, 2));
			case "look" -> host.look(num(a, 0), num(a, 1), num(a, 2));
			case "place" -> host.place(num(a, 0), num(a, 1), num(a, 2));
			case "use" -> host.use(num(a, 0), num(a, 1), num(a, 2));
			case "break" -> host.breakBlock(num(a, 0), num(a, 1), num(a, 2));
			case "interact" -> host.interact(num(a, 0));
			case "tick" -> host.tick(a.length > 0 ? num(a, 0) : 1);
			case "die" -> host.die();
			case "relog" -> host.relog();
			case "screen" -> host.screenText();
			case "click" -> host.click(line.substring("click".length()).trim());
			case "hud" -> host.hud();
			case "tab" -> host.tab();
			case "block" -> host.block(num(a, 0), num(a, 1), num(a, 2));
			case "blocks" -> host.blocks(num(a, 0), num(a, 1), num(a, 2), num(a, 3), num(a, 4), num(a, 5));
			case "chest" -> host.chest(num(a, 0), num(a, 1), num(a, 2));
			case "entities" -> host.entities();
			default -> List.of("Unknown action. " + HELP);
		};
	}

	private static String arg(String[] a, int i) {
		if (i >= a.length)
			throw new IllegalArgumentException("missing argument (" + HELP + ")");
		return a[i];
	}

	private static int num(String[] a, int i) {
		try {
			return Integer.parseInt(arg(a, i));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a whole number: " + a[i]);
		}
	}

	private static double dec(String[] a, int i) {
		try {
			return Double.parseDouble(arg(a, i));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a number: " + a[i]);
		}
	}

	private static boolean isInts(String[] a) {
		for (String s : a)
			if (!s.matches("-?\\d+"))
				return false;
		return true;
	}
}
