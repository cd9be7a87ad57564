// Stand-in of Bukkit's ConfigurationSection.
package org.bukkit.configuration;

import java.util.Map;

public class ConfigurationSection
{
	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map)
	{
		this.map = map;
	}

	public Object get(String path)
	{
		int dot = path.lastIndexOf('.');
		ConfigurationSection section = dot < 0 ? this : getConfigurationSection(path.substring(0, dot));
		return section == null ? null : section.map.get(path.substring(dot + 1));
	}

	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path)
	{
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public void set(String path, Object value)
	{
		// A missing parent section throws NullPointerException here, while Bukkit creates the
		// section.
		int dot = path.lastIndexOf('.');
		(dot < 0 ? this : getConfigurationSection(path.substring(0, dot))).map.put(path.substring(dot + 1), value);
	}
}
