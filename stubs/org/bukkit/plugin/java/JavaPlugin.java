// Stand-in of Bukkit's JavaPlugin, set up from its class loader; it is also its own description.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin
{
	private FileConfiguration config;
	private final Logger logger = new Logger(null, null)
	{
		@Override
		public void log(LogRecord record)
		{
			System.out.println("[" + record.getLevel() + "] [" + JavaPlugin.this.getName() + "] " + record.getMessage());
		}
	};

	private PluginClassLoader loader()
	{
		return (PluginClassLoader) getClass().getClassLoader();
	}

	private File configFile()
	{
		return new File("plugins/" + getName() + "/config.yml");
	}

	private static <T> T io(Callable<T> call)
	{
		try
		{
			return call.call();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}

	public JavaPlugin getDescription()
	{
		return this;
	}

	public String getVersion()
	{
		return loader().description.getString("version");
	}

	public String getName()
	{
		return loader().description.getString("name");
	}

	public File getFile()
	{
		return loader().file;
	}

	public Logger getLogger()
	{
		return logger;
	}

	public Bukkit getServer()
	{
		return Bukkit.getServer();
	}

	public FileConfiguration getConfig()
	{
		if (config == null)
		{
			// Without a saved file the jar's config.yml becomes the config itself, while Bukkit
			// starts empty with it as defaults.
			config = io(() -> new FileConfiguration(configFile().exists() ? new FileInputStream(configFile()) : loader().getResourceAsStream("config.yml")));
		}
		return config;
	}

	public void saveDefaultConfig()
	{
		configFile().getParentFile().mkdirs();
		if (!configFile().exists())
		{
			io(() -> Files.copy(loader().getResourceAsStream("config.yml"), configFile().toPath()));
		}
	}

	public void saveConfig()
	{
		// A failed save throws IllegalStateException here, while Bukkit logs it.
		io(() ->
		{
			getConfig().save(configFile());
			return null;
		});
	}
}
