// Stand-in of Bukkit and of the server behind it, not rebuilt: it loads one plug-in from its jar, takes console lines, and manages plug-ins and services.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

public class Bukkit
{
	private static Bukkit server;
	private final Map<String, Player> players = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Economy economy;
	private final JavaPlugin vault;
	private PluginClassLoader loader;
	private boolean enabled;

	public Bukkit(boolean withVault)
	{
		server = this;
		economy = withVault ? new Economy() : null;
		vault = withVault ? new JavaPlugin()
		{
		} : null;
	}

	// arguments: the plug-in's jar, then anything to start without Vault
	public static void main(String[] args) throws Exception
	{
		new Bukkit(args.length < 2).load(new File(args[0]));
		Scanner in = new Scanner(System.in);
		boolean running = true;
		while (running && in.hasNextLine())
		{
			try
			{
				running = server.console(in.nextLine());
			}
			catch (Exception e)
			{
				e.printStackTrace(System.out);
			}
		}
		server.disablePlugin(server.loader.plugin);
	}

	public JavaPlugin load(File file) throws Exception
	{
		loader = new PluginClassLoader(file);
		enabled = true;
		loader.plugin.onEnable();
		return loader.plugin;
	}

	public boolean console(String line) throws Exception
	{
		String[] words = line.trim().split(" +");
		Player player = words.length > 1 ? players.get(words[1]) : null;
		switch (words[0])
		{
			case "join":
				player = new Player(words[1], line.endsWith(" op"));
				players.put(words[1], player);
				if (economy != null)
				{
					economy.depositPlayer(player, Double.parseDouble(words[2]));
				}
				break;
			case "as":
				if (enabled && loader.description.get("commands." + words[2]) != null)
				{
					loader.plugin.onCommand(player, new Command(), words[2], Arrays.copyOfRange(words, 3, words.length));
				}
				else
				{
					player.sendMessage("Unknown command.");
				}
				break;
			case "kill":
				die(new PlayerDeathEvent(player), words.length > 2 ? players.get(words[2]) : null);
				break;
			case "mob":
				die(new EntityDeathEvent(new LivingEntity(EntityType.valueOf(words[1].toUpperCase()), words[1])), players.get(words[2]));
				break;
			case "money":
				System.out.println(words[1] + " has " + economy.getBalance(player));
				break;
			case "stop":
				return false;
			default:
				System.out.println("Unknown console line: " + line);
		}
		return true;
	}

	// an event reaches every handler whose parameter type it is an instance of
	private void die(EntityDeathEvent event, Player killer) throws Exception
	{
		event.getEntity().killer = killer;
		for (Listener listener : listeners)
		{
			for (Method method : listener.getClass().getMethods())
			{
				// Priority and ignoreCancelled are ignored here; Bukkit calls handlers in
				// EventPriority order.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
				{
					method.invoke(listener, event);
				}
			}
		}
		System.out.println("[drops] " + event.getDrops());
	}

	public static Bukkit getServer()
	{
		return server;
	}

	public static Bukkit getPluginManager()
	{
		return server;
	}

	public static Player getPlayerExact(String name)
	{
		return server.players.get(name);
	}

	/**
	 * The owner is ignored here, while Bukkit ties each registration to its plug-in.
	 */
	public void registerEvents(Listener listener, JavaPlugin owner)
	{
		listeners.add(listener);
	}

	public JavaPlugin getPlugin(String name)
	{
		return name.equals("Vault") ? vault : name.equals(loader.plugin.getName()) ? loader.plugin : null;
	}

	/**
	 * Disables the one loaded plug-in whatever owner is passed, unlike Bukkit, which disables the
	 * given plug-in.
	 */
	public void disablePlugin(JavaPlugin owner)
	{
		if (enabled)
		{
			enabled = false;
			listeners.clear();
			loader.plugin.onDisable();
		}
	}

	public Bukkit getServicesManager()
	{
		return this;
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service)
	{
		return service.isInstance(economy) ? new RegisteredServiceProvider<>(service.cast(economy)) : null;
	}
}
