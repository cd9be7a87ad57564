// Stand-in of Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection
{
	public FileConfiguration(InputStream in) throws IOException
	{
		super(new LinkedHashMap<>());
		try (InputStream input = in)
		{
			// An empty YAML document loads as null and fails here, where Bukkit gives an empty
			// configuration.
			map.putAll(new Yaml().<java.util.Map<String, Object>>load(input));
		}
	}

	// the config is read whole from one file, so there are no defaults to copy
	public FileConfiguration options()
	{
		return this;
	}

	public void copyDefaults(boolean value)
	{
	}

	public void save(File file) throws IOException
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file))
		{
			new Yaml(options).dump(map, out);
		}
	}
}
