/*
 * Compares the first line of a text fetched from one URL with the running plug-in's version and,
 * if the two differ in any way, downloads a jar from a second URL and moves it over the file at
 * the given path. All of this runs in the constructor, and both fetches go through open, which
 * sets the timeouts. Any exception is logged as a warning instead of being thrown.
 */
package dqu.updater;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;

import org.bukkit.plugin.java.JavaPlugin;

public class AutoUpdate
{
	// the three flags are taken as given: nothing shows what they mean
	public AutoUpdate(JavaPlugin plugin, String infoUrl, String jarUrl, boolean flag1, boolean flag2, boolean flag3, String path)
	{
		try (Scanner info = new Scanner(open(infoUrl), "UTF-8"))
		{
			// An empty response makes nextLine throw NoSuchElementException, and the catch below
			// turns that into the warning.
			String version = info.nextLine().trim();
			if (version.equals(plugin.getDescription().getVersion()))
			{
				plugin.getLogger().info("The plugin is up to date.");
				return;
			}
			plugin.getLogger().info("Downloading version " + version + "...");
			// beside the jar first, so that a failed download leaves it whole
			Path part = Paths.get(path + ".part");
			try (InputStream jar = open(jarUrl))
			{
				Files.copy(jar, part, StandardCopyOption.REPLACE_EXISTING);
			}
			Files.move(part, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (Exception e)
		{
			plugin.getLogger().warning("Could not check for updates: " + e);
		}
	}

	private static InputStream open(String url) throws Exception
	{
		URLConnection connection = new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		return connection.getInputStream();
	}
}
