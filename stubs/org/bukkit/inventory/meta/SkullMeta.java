// Stand-in of Bukkit's SkullMeta.
package org.bukkit.inventory.meta;

public class SkullMeta
{
	private String displayName;
	private String owner;

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	@Override
	public String toString()
	{
		return displayName == null ? "" : " \"" + displayName + "\" skin " + owner;
	}
}
