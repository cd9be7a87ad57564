// Stand-in of Bukkit's plug-in class loader: the plug-in's classes from its jar alone, the API from the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginClassLoader extends URLClassLoader
{
	final File file;
	public final FileConfiguration description;
	public final JavaPlugin plugin;

	public PluginClassLoader(File file) throws Exception
	{
		// With no parent, other server libraries stay hidden from the plug-in, unlike Bukkit.
		super(new URL[] { file.toURI().toURL() }, null);
		this.file = file;
		description = new FileConfiguration(getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loadClass(description.getString("main")).newInstance();
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException
	{
		boolean api = name.startsWith("org.bukkit.") || name.startsWith("net.milkbowl.");
		return api ? JavaPlugin.class.getClassLoader().loadClass(name) : super.findClass(name);
	}
}
