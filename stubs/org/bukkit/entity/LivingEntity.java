// Stand-in of Bukkit's LivingEntity.
package org.bukkit.entity;

import org.bukkit.event.entity.EntityDamageEvent;

public class LivingEntity
{
	private final EntityType type;
	private final String name;
	public Player killer;

	public LivingEntity(EntityType type, String name)
	{
		this.type = type;
		this.name = name;
	}

	public EntityType getType()
	{
		return type;
	}

	public String getName()
	{
		return name;
	}

	public Player getKiller()
	{
		return killer;
	}

	public EntityDamageEvent getLastDamageCause()
	{
		// Null when no killer is set, unlike Bukkit, which tracks real damage.
		return killer == null ? null : new EntityDamageEvent();
	}
}
