// Stand-in of Bukkit's ChatColor.
package org.bukkit;

public class ChatColor
{
	public static String translateAlternateColorCodes(char altColorChar, String text)
	{
		// Keeps the code letter's case, whereas Bukkit lowercases it.
		return text.replaceAll("(?i)\\Q" + altColorChar + "\\E(?=[0-9a-fk-or])", "\u00a7");
	}
}
