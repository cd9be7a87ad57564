// Stand-in of Bukkit's EntityDamageEvent: the console's kills are melee attacks.
package org.bukkit.event.entity;

public class EntityDamageEvent
{
	public enum DamageCause
	{
		ENTITY_ATTACK
	}

	public DamageCause getCause()
	{
		return DamageCause.ENTITY_ATTACK;
	}
}
