// Stand-in of Bukkit's EntityType.
package org.bukkit.entity;

public enum EntityType
{
	PLAYER, SKELETON, ZOMBIE, CREEPER, BLAZE, SPIDER, CHICKEN, ENDERMAN, MUSHROOM_COW, OCELOT, SHEEP, SLIME, SHULKER, PIG
}
