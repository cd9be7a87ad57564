// Stand-in of Bukkit's ItemStack.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack
{
	private final Material type;
	private final int amount;
	/**
	 * Every material gets SkullMeta here, unlike Bukkit.
	 */
	private SkullMeta meta = new SkullMeta();

	public ItemStack(Material type, int amount)
	{
		this.type = type;
		this.amount = amount;
	}

	public SkullMeta getItemMeta()
	{
		return meta;
	}

	public void setItemMeta(SkullMeta meta)
	{
		this.meta = meta;
	}

	@Override
	public String toString()
	{
		return amount + " " + type + meta;
	}
}
