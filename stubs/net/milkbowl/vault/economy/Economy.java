// Stand-in of Vault's Economy: a balance per player, in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Economy
{
	private final Map<String, Double> balances = new HashMap<>();

	public boolean has(Player player, double amount)
	{
		return getBalance(player) >= amount;
	}

	/**
	 * Returns nothing here, where Vault's withdrawPlayer returns an EconomyResponse.
	 */
	public void withdrawPlayer(Player player, double amount)
	{
		depositPlayer(player, -amount);
	}

	public void depositPlayer(Player player, double amount)
	{
		balances.put(player.getName(), getBalance(player) + amount);
	}

	public double getBalance(Player player)
	{
		return balances.getOrDefault(player.getName(), 0.0);
	}
}
