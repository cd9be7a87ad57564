package dqu.cocokiller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The plug-in as the stand-in server loads it, driven by console lines
class MainTest
{
	/**
	 * Alex joins with 1000 and Steve with 200, then Alex sets a bounty of 500 on Steve, which
	 * leaves Alex with 1000 - 500 = 500.
	 */
	private static final String BOUNTY = "join Alex 1000\njoin Steve 200\nas Alex bounty set Steve 500\n";
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Bukkit server;
	private JavaPlugin plugin;

	@BeforeEach
	void start() throws Exception
	{
		// Without the saved file each test starts from the jar's own config.yml, and enable checks
		// that loading creates the file again.
		new File("plugins/Cocokiller/config.yml").delete();
		System.setOut(new PrintStream(out, true));
		start(true);
	}

	private void start(boolean vault) throws Exception
	{
		server = new Bukkit(vault);
		// Loading from target/classes needs the main classes compiled first, and load also runs
		// onEnable.
		plugin = server.load(new File("target/classes"));
	}

	private void config(String path, Object value) throws Exception
	{
		plugin.getConfig().set(path, value);
		// getMethod finds only a public setup with no parameters; otherwise the test fails with
		// NoSuchMethodException.
		plugin.getClass().getMethod("setup").invoke(plugin);
	}

	private String run(String lines) throws Exception
	{
		// Clearing out first makes the result hold only what these lines print, without earlier
		// output.
		out.reset();
		for (String line : lines.split("\n"))
		{
			server.console(line);
		}
		return out.toString();
	}

	// each part is in the text, or with a "!" before it, is not
	private static void has(String text, String... parts)
	{
		for (String part : parts)
		{
			// For "!Vault", substring(1) gives "Vault", and the contains result must be false to
			// differ from startsWith's true.
			assertTrue(text.contains(part.substring(part.startsWith("!") ? 1 : 0)) != part.startsWith("!"), part + " in:\n" + text);
		}
	}

	@Test
	void enable()
	{
		// With Vault present no Vault message may appear, and the update check is expected to end
		// in a warning.
		has(out.toString(), "Checking for updates...", "[WARNING] [Cocokiller] Could not check", "enabled! Current version is 1.0", "!Vault");
		assertTrue(new File("plugins/Cocokiller/config.yml").exists());
	}

	@Test
	void help() throws Exception
	{
		has(run("join Alex 0\nas Alex bounty"), "Bounty commands:", "/bounty list", "/bounty set", "/bounty remove");
	}

	@Test
	void list() throws Exception
	{
		has(run(BOUNTY + "as Alex bounty list"), "The list of bounty.", "Steve: $500, set by Alex");
	}

	@Test
	void set() throws Exception
	{
		// The second set is refused because Steve already has a bounty, so Alex pays only once
		// (1000 - 500 = 500), and the stored list holds one entry as name:setter,amount;.
		has(run(BOUNTY + "as Alex bounty set Steve 100\nmoney Alex"), "Alex set a bounty of $500 on Steve.", "Steve already has a bounty", "Alex has 500.0");
		assertEquals("Steve:Alex,500;", plugin.getConfig().getString("bountylist"));
	}

	@Test
	void setRefusals() throws Exception
	{
		// With a maximum of 300 and Alex holding 100, the lines in turn hit the minimum of 10 (5),
		// the maximum (400), a player who never joined, an operator, too little money (200 > 100)
		// and a missing amount.
		config("Bounty.maxamount", 300);
		has(run("join Alex 100\njoin Op 0 op\nas Alex bounty set Alex 5\nas Alex bounty set Alex 400\nas Alex bounty set Steve 50\n"
				+ "as Alex bounty set Op 50\nas Alex bounty set Alex 200\nas Alex bounty set Alex"),
				"Minimum: 10", "Maximum: 300", "Steve is not online", "Operators cannot", "Not enough money", "Wrong arguments");
	}

	@Test
	void remove() throws Exception
	{
		// Steve did not set the bounty on himself, so his removal is refused and the list still
		// shows it; then Alex, who set it, removes it and the list is empty.
		has(run(BOUNTY + "as Steve bounty remove Steve\nas Alex bounty list"), "You set no bounty", "set by");
		has(run("as Alex bounty remove Steve\nas Alex bounty list"), "is removed", "!set by");
	}

	@Test
	void removeLeavesOtherEntries() throws Exception
	{
		// JoAnn ends with Ann, so removing Ann's entry must leave JoAnn's whole in either order of
		// the list, and no fragment such as "eAnn:" may be left behind.
		has(run("join JoAnn 0\njoin Ann 0\njoin Alex 1000\njoin Bob 1000\nas Alex bounty set JoAnn 100\nas Bob bounty set Ann 50\n"
				+ "as Bob bounty remove Ann\nas Alex bounty list\nas Alex bounty remove JoAnn\nas Bob bounty set JoAnn 50\n"
				+ "as Bob bounty set Ann 50\nas Bob bounty remove Ann\nas Alex bounty list"),
				"JoAnn: $100, set by Alex", "JoAnn: $50, set by Bob", "!eAnn:");
	}

	@Test
	void reward() throws Exception
	{
		// Steve pays 100 for a bounty on Alex; a death with no killer pays nothing, so Alex still
		// has 500.
		has(run(BOUNTY + "as Steve bounty set Alex 100\nkill Steve\nmoney Alex"), "Alex has 500.0");
		// Killing Steve pays Alex the 500 bounty (500 + 500 = 1000) and removes Steve's entry,
		// while the 100 on Alex stays.
		has(run("kill Steve Alex\nmoney Alex\nas Alex bounty list"), "Alex killed Steve and got $500!", "Alex has 1000.0", "Alex: $100", "!Steve: $");
	}

	@Test
	void playerHead() throws Exception
	{
		config("HeadChance.player", 100);
		// The expected text is ItemStack's toString: amount, material, then the name and skin from
		// SkullMeta.
		assertEquals("[drops] [1 PLAYER_HEAD \"Steve Head\" skin Steve]\n", run("join Alex 0\njoin Steve 0\nkill Steve Alex"));
	}

	@Test
	void mobHeads() throws Exception
	{
		// rolls of 99, then 0, and so on
		plugin.getClass().getField("rand").set(plugin, new Random()
		{
			private int rolls;

			@Override
			public int nextInt(int bound)
			{
				// ++rolls is 1, then 2, and so on, so rolls % 2 * 99 gives 99, 0, 99, 0.
				return ++rolls % 2 * 99;
			}
		});
		config("HeadChance.skeleton", 50);
		config("HeadChance.blaze", 100);
		// The skeleton gets the roll of 99 at a chance of 50 and drops nothing.
		assertEquals("[drops] []\n", run("join Alex 0\nmob skeleton Alex"));
		config("HeadChance.skeleton", 100);
		// The skeleton now gets 0 and the blaze 99, both at a chance of 100, and both drop a head;
		// the pig drops nothing.
		assertEquals("[drops] [1 SKELETON_SKULL]\n[drops] [1 PLAYER_HEAD \"BLAZE Head\" skin MHF_Blaze]\n[drops] []\n",
				run("mob skeleton Alex\nmob blaze Alex\nmob pig Alex"));
		config("HeadChance.enabled", false);
		assertEquals("[drops] []\n", run("mob skeleton Alex"));
	}

	@Test
	void bountiesKept() throws Exception
	{
		run(BOUNTY);
		server.disablePlugin(plugin);
		// This start deletes no file, so the bounty must come back from the config saved when the
		// plug-in was disabled.
		start(true);
		has(run("join Alex 0\nas Alex bounty list"), "Steve: $500, set by Alex");
	}

	@Test
	void noVault() throws Exception
	{
		start(false);
		// out.toString() is evaluated before run resets out, so the startup messages are checked
		// together with the command's answer from the disabled plug-in.
		has(out.toString() + run("join Alex 0\nas Alex bounty"), "This plugin needs Vault to run", "Plugin has been disabled!", "Unknown command.");
	}

	@Test
	void disable() throws Exception
	{
		server.disablePlugin(plugin);
		has(out.toString(), "Plugin has been disabled!");
	}
}
