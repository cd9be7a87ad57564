// Stand-in of Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender
{
	private final boolean op;

	public Player(String name, boolean op)
	{
		super(EntityType.PLAYER, name);
		this.op = op;
	}

	public boolean isOnline()
	{
		// Always true here, unlike Bukkit.
		return true;
	}

	public boolean isOp()
	{
		return op;
	}

	@Override
	public void sendMessage(String message)
	{
		System.out.println("[to " + getName() + "] " + message);
	}
}
